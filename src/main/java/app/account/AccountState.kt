package app.account

import app.account2.AccountInfo
import app.api.AccountApi
import viewmodel.BaseViewModel
import app.network.ApiFactory
import io.reactivex.rxjava3.core.Completable
import app.ext.checkApiResponse
import app.net.ApiCalls
import fentarix.Subject

class AccountState : BaseViewModel() {
    @JvmField
    var phone: String? = null
    var newPhone: String? = null

    /**
     * The save sends is_marketing_on only when this differs from marketingOn.
     */
    var originalMarketing: Boolean = false
    var marketingOn: Boolean = false

    @Suppress("MemberVisibilityCanBePrivate")
    val stateSubject = Subject<AccountInfo>()

    /** The loaded name and phone as TaskRunnable keeps them (original and current), and the info stream under its name there. */
    @JvmField var originalName: String? = null
    @JvmField var name: String? = null
    @JvmField var originalPhone: String? = null
    @JvmField val infoSubject = stateSubject

    /**
     * Runs the account fetch, and its result goes to MultiCallback on this model.
     */
    fun createSaveRequest(): Completable = ApiFactory.accountApi
        .fetchAccount()
        .checkApiResponse()
        .flatMapCompletable(AccountInfoLoaded(this))

    /** The account's fetch, under the name the screen's first load calls. */
    fun getEventOutput(): Completable = createSaveRequest()

    /** Logs out: the stored token is emptied (the app restarts after). */
    fun logout(): Completable = Completable.fromAction {
        app.auth.AuthTokenRepository.saveToken(app.auth.AuthTokenRepository.currentToken.copy(token = null), force = false)
    }
}
