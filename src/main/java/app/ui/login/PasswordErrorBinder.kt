/*
 * Shows a password validation error on its layout. A generic message is built from the password
 * label, a space and the input label, and a specific message is added only for blank input.
 */
package app.ui.login

import android.content.Context
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import app.input.ValidationResult
import util.loadText
import util.setInputError

class PasswordErrorBinder(private val layout: TextInputExtLayout) : (Context, ValidationResult) -> Unit {

    override fun invoke(context: Context, error: ValidationResult) {
        val inputMessageError = StringBuilder().apply {
            append(context.getString(R.string.cm_password))
            append(" ")
            append(context.getString(R.string.cm_input))
        }.toString()

        // Only Blank gets the not-empty text. Every other validation result passes null as the
        // regex message to setInputError.
        val errorMessageForRegex: CharSequence? = when (error) {
            is ValidationResult.Blank -> context.loadText(R.string.input_error_not_empty_user_pw)
            else -> null
        }
        layout.setInputError(error, inputMessageError, errorMessageForRegex)
    }
}
