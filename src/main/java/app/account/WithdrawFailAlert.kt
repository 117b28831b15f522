/*
 * Shows the withdraw-failure text as the title of an OK-only dialog, with no body, no countdown
 * and no negative handler. Because it is a single object with no state, one instance serves every
 * call that passes in a Context.
 */
package app.account

import android.content.Context
import app.dialog.ConfirmDialog
import app.util.ResourceUtils
import com.velveto.dealer.R

object WithdrawFailAlert : (Context) -> Unit {
    override fun invoke(context: Context) {
        ConfirmDialog.Builder(context)
            .title(ResourceUtils.getText(context, R.string.account_withdraw_confirm_fail_alert_msg))
            .message(null)
            .countdownSeconds(0L)
            .setPositiveText(R.string.cm_ok)
            .onNegative(onNegative = null)
            .build()
            .show()
    }
}
