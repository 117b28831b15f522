/*
 * Shows a user-id validation error on its layout. The generic message is the id label, a space and
 * the input label, and blank input gets its own not-empty message.
 */
package app.ui.login

import android.content.Context
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import app.input.ValidationResult
import util.loadText
import util.setInputError

class UserIdErrorBinder(private val layout: TextInputExtLayout) : (Context, ValidationResult) -> Unit {

    override fun invoke(context: Context, error: ValidationResult) {
        val inputErrorMessage = StringBuilder().apply {
            append(context.getString(R.string.cm_id))
            append(" ")
            append(context.getString(R.string.cm_input))
        }.toString()

        // Blank maps to input_error_not_empty_user_id. Every other result, including
        // SurrogateChars, passes null as the regex message.
        val errorMessageForRegex: CharSequence? = when (error) {
            is ValidationResult.Blank -> context.loadText(R.string.input_error_not_empty_user_id)
            else -> null
        }
        layout.setInputError(error, inputErrorMessage, errorMessageForRegex)
    }
}
