/*
 * Shows the find-password help dialog, built the same way as FindIdHelpAction. The message is the
 * find-password format resource, filled with the accent color and the given text and parsed as
 * HTML.
 */
package app.ui.login

import android.content.Context
import androidx.core.text.HtmlCompat
import com.velveto.dealer.R
import app.dialog.ConfirmDialog
import app.ui.deferred.orDefaultChars
import util.loadColor
import util.loadText

class FindPasswordHelpAction(private val context: Context) : (String) -> Unit {

    override fun invoke(text: String) {
        val colorAccent = context.loadColor(R.color.theme_color_accent)
        val title = context.loadText(R.string.login_help_find_pw)
        // The accent color is the first format argument and text is the second, so the
        // placeholders in login_help_find_pw_format must match that order.
        val messageFormatted = String.format(
                context.loadText(R.string.login_help_find_pw_format).orDefaultChars(), colorAccent, text)
        val message = HtmlCompat.fromHtml(messageFormatted, HtmlCompat.FROM_HTML_MODE_LEGACY)

        ConfirmDialog.Builder(context).apply {
            this.title = title
            this.message = message
            // A zero countdown together with the null onNegative below gives a dialog that only
            // offers OK.
            countdownSeconds = 0
            setPositiveText(R.string.cm_ok)
            onNegative = null
        }.build().show()
    }
}
