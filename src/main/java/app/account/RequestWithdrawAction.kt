package app.account

import app.api.AccountWithdrawCall
import app.api.ResponseCheck
import app.util.bind
import app.util.ioToMainCompletable
import app.util.prepareRequest
import fentarix.subscribeBy

/**
 * Sends the withdraw request. Success opens the completion dialog, failure goes to
 * WithdrawErrorCallback, and the subscription is bound to the fragment.
 */
class RequestWithdrawAction(private val viewModel: WithdrawFragment) : () -> Unit {
    override fun invoke() {
        val onComplete = ShowWithdrawCompleteAction(viewModel)
        val request = sb.h_2.g(true).b(AccountWithdrawCall).b(ResponseCheck).prepareRequest()
        // only completion matters, the emitted items are ignored
        cc.e_2(request).ioToMainCompletable()
            .subscribeBy(onError = WithdrawErrorCallback(viewModel), onComplete = onComplete)
            .bind(viewModel)
    }
}
