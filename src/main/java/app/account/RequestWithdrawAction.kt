/*
 * Sends the withdraw request: a single true goes through AccountWithdrawCall and then
 * ResponseCheck, and prepareRequest runs on the result. The result is then reduced to a
 * Completable that runs from IO to the main thread. On completion the done dialog is shown, and
 * errors go to WithdrawErrorCallback.
 */
package app.account

import app.api.AccountWithdrawCall
import app.api.ResponseCheck
import app.util.bind
import app.util.ioToMainCompletable
import app.util.prepareRequest
import fentarix.subscribeBy
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class RequestWithdrawAction(private val viewModel: WithdrawFragment) : () -> Unit {
    override fun invoke() {
        val onComplete = ShowWithdrawCompleteAction(viewModel)
        val request = Observable.just(true).flatMap(AccountWithdrawCall).flatMap(ResponseCheck).prepareRequest()
        // only completion matters, the emitted items are ignored
        Completable.fromObservable(request).ioToMainCompletable()
            .subscribeBy(onError = WithdrawErrorCallback(viewModel), onComplete = onComplete)
            .bind(viewModel)
    }
}
