/*
 * Stateless singleton shown when a save finds no changed field, built the same way as the
 * save-complete alert but with its own message.
 */
package app.account

import android.content.Context
import app.dialog.ConfirmDialog
import app.ext.getTextCompat
import com.velveto.dealer.R

/** 변경사항이 없음을 알린다. */
object ShowNotChangedAlert : Function1<Context, Unit> {
    override fun invoke(context: Context) {
        val message = context.getTextCompat(R.string.account_not_changed_info_alert_msg)
        val builder = ConfirmDialog.Builder(context)
        builder.message = message
        builder.subMessage = null
        builder.delay = 0L
        builder.setPositiveText(R.string.cm_ok)
        builder.positiveListener = null
        builder.build().show()
    }
}
