package app.account

import app.util.Subject
import viewmodel.BaseViewModel
import com.velveto.dealer.data.user.account.DataAccountInfo

/**
 * accountInfo starts as a default DataAccountInfo, so it is never null.
 */
class AccountStateHolder : BaseViewModel(){
    val messageSubject = Subject<DataAccountInfo>()
    @JvmField
    var accountInfo = DataAccountInfo()

    /** The info stream under the name TaskRunnable publishes to. */
    @JvmField val infoSubject = messageSubject

    /** The signed-in account (the withdraw check sends its id). */
    val userSession: DataAccountInfo get() = accountInfo

    /** Logs out: the stored token is emptied (the app restarts after). */
    fun logout(): io.reactivex.rxjava3.core.Completable = io.reactivex.rxjava3.core.Completable.fromAction {
        app.auth.AuthTokenRepository.saveToken(app.auth.AuthTokenRepository.currentToken.copy(token = null), force = false)
    }
}
