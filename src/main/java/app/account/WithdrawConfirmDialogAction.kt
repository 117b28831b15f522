/*
 * Shows a confirmation dialog for account withdrawal. Pressing the positive button reads the
 * password field, sends the session's user id and that password as a WITHDRAW request, and maps
 * the response with TO_SUCCESS into a boolean. A true result runs RequestWithdrawAction and false
 * runs ShowWithdrawFailAction, while errors go to the fragment's handleApiException. The
 * subscription is tied to the fragment through addTo. The dialog is dismissed as soon as the
 * request is subscribed, without waiting for the result.
 */
package app.account

import android.content.Context
import app.api.ApiRequests
import app.api.ResultMappers
import app.dialog.ConfirmDialog
import app.ui.deferred.ViewUtils
import app.ui.deferred.orDefault
import app.util.ResourceUtils
import app.util.addTo
import app.util.onIo
import app.util.onMain
import com.velveto.dealer.R
import error.handleApiException
import fentarix.subscribeByObservable
import source.MapSource

class WithdrawConfirmDialogAction(private val fragment: WithdrawFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val title = ResourceUtils.getString(context, R.string.account_withdraw_title)
        val builder = ConfirmDialog.Builder(context)
        builder.title = title
        builder.setMessage(R.string.account_withdraw_confirm_alert_msg)
        builder.setNegativeText(R.string.cm_cancel)
        builder.setPositiveText(R.string.cm_user_withdraw)
        builder.onPositiveListener = {
            val pw = ViewUtils.getTextString(fragment.binding.layoutInputPw.editText)
            val requestWithdraw = RequestWithdrawAction(fragment)
            val showWithdrawFail = ShowWithdrawFailAction(fragment)
            val viewModel = fragment.getViewModel()
            val params = HashMap<String, String>()
            params["user_id"] = viewModel.userSession.userId.orDefault()
            params["pass"] = pw
            MapSource(params)
                .then(ApiRequests.WITHDRAW)
                .onIo()
                .then(ResultMappers.TO_SUCCESS)
                .onMain()
                .subscribeByObservable(onError = fragment::handleApiException, onNext = {
                    if (it) {
                        requestWithdraw()
                    } else {
                        showWithdrawFail()
                    }
                })
                .addTo(fragment)
            it.dismiss()
        }
        builder.build().show()
    }
}
