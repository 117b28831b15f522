package app.account

import app.account2.AccountInfo
import app.api.AccountApi
import viewmodel.BaseViewModel
import app.callback.MultiCallback
import app.ext.checkApiResponse
import app.net.ApiCalls
import fentarix.Subject

class AccountState : BaseViewModel() {
    var phone: String? = null
    var newPhone: String? = null

    /**
     * The save sends is_marketing_on only when this differs from marketingOn.
     */
    var originalMarketing: Boolean = false
    var marketingOn: Boolean = false

    @Suppress("MemberVisibilityCanBePrivate")
    val stateSubject = Subject<AccountInfo>()

    /**
     * Runs the account fetch, and its result goes to MultiCallback on this model.
     */
    fun createSaveRequest(): sb.a_2 = sb.h_2.g(true)
        .b(ApiCalls.createService)
        .b(AccountApi.fetchAccount)
        .checkApiResponse()
        .e(MultiCallback(this))
}
