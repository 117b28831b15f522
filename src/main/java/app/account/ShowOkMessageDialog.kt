/*
 * Builds the same OK-only dialog as ShowInfoDialog: the message is the title, with no body, no
 * countdown and no negative handler.
 */
package app.account

import android.content.Context
import app.dialog.ConfirmDialog
import com.velveto.dealer.R

class ShowOkMessageDialog(private val context: Context) : (String) -> Unit {
    override fun invoke(message: String) {
        ConfirmDialog.Builder(context)
            .title(message)
            .message(null)
            .countdownSeconds(0L)
            .setPositiveText(R.string.cm_ok)
            .onNegative(onNegative = null)
            .build()
            .show()
    }

}
