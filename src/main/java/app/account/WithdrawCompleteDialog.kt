package app.account

import android.content.Context
import app.dialog.ConfirmDialog
import app.util.ResourceUtils
import com.velveto.dealer.R

class WithdrawCompleteDialog(private val viewModel: WithdrawFragment) : (Context) -> Unit {
    override fun invoke(context: Context) {
        val title = ResourceUtils.getText(context, R.string.account_withdraw_title)
        val message = ResourceUtils.getText(context, R.string.account_withdraw_complete_alert_msg)

        ConfirmDialog.Builder(context)
            .title(title)
            .message(message)
            .countdownSeconds(0L)
            .setPositiveText(R.string.cm_ok)
            .setOnPositive(WithdrawDialogCloseListener(viewModel))
            .build()
            .also {
                // Back presses and outside taps cannot close it, so the dialog ends only through
                // its OK button, which logs out.
                it.setCancelable(false)
                it.setCanceledOnTouchOutside(false)
            }
            .show()
    }
}
