/*
 * Stateless singleton that shows the save-complete message in a confirm dialog; SaveCompleteAction
 * runs it through runWithContext.
 */
package app.account

import android.content.Context
import app.dialog.ConfirmDialog
import app.ext.getTextCompat
import com.velveto.dealer.R

/** 수정 완료 알림 */
object ShowModifyCompleteAlert : Function1<Context, Unit> {
    override fun invoke(context: Context) {
        val message = context.getTextCompat(R.string.account_complete_modify_alert_msg)
        val builder = ConfirmDialog.Builder(context)
        builder.message = message
        builder.subMessage = null
        // No delay, no sub-message and no OK listener, so tapping OK runs no extra code here.
        builder.delay = 0L
        builder.setPositiveText(R.string.cm_ok)
        builder.positiveListener = null
        builder.build().show()
    }
}
