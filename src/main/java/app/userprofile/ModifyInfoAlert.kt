/*
 * Builds and shows a one-button confirm dialog for a given Context, with the modify-alert message
 * as its top text and a label, a "  :  " separator and a content string joined as its bottom text.
 */
package app.userprofile

import android.content.Context
import app.dialog.ConfirmDialog
import app.util.resText
import com.velveto.dealer.R

internal object ModifyInfoAlert : (Context) -> Unit {
    override fun invoke(context: Context) {
        val title = context.resText(R.string.profile_my_info_modify_alert_msg)
        val msg = buildString {
            append(context.resText(R.string.more_kakao))
            append("  :  ")
            append(context.resText(R.string.more_kakao_content))
        }
        val dialog = ConfirmDialog.Builder(context).apply {
            this.topEdge = title
            this.bottomEdge = msg
            positiveText(R.string.cm_ok)
            this.onPositive = null
        }.build()
        dialog.show()
    }
}
