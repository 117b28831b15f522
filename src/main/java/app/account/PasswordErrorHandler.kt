/*
 * Maps a password validation result to an error shown on its layout, titled by two strings joined
 * with a space.
 */
package app.account

import android.content.Context
import app.ext.getTextCompat
import app.ext.showErrorMessage
import app.input.ValidationResult
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** 비밀번호 에러에 따른 핸들러 */
class PasswordErrorHandler(
    private val layout: TextInputExtLayout
) : Function2<Context, ValidationResult, Unit> {
    override fun invoke(context: Context, error: ValidationResult) {
        val title = buildString {
            append(context.getString(R.string.cm_password))
            append(" ")
            append(context.getString(R.string.cm_input))
        }

        // Blank gets the not-empty text; any other result gives null, leaving showErrorMessage to
        // show the error without it.
        val msg = when (error) {
            is ValidationResult.Blank -> context.getTextCompat(R.string.input_error_not_empty_user_pw)
            else -> null
        }
        layout.showErrorMessage(error, title, msg)
    }
}
