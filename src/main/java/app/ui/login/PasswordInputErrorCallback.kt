/*
 * Error callback for the password field that reacts only to SurrogateChars, resetting the layout's
 * error for that result. Every other validation result is ignored here.
 */
package app.ui.login

import android.content.Context
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import app.input.ValidationResult
import util.resetInputError
import validation.FieldErrorCallback

class PasswordInputErrorCallback(private val layout: TextInputExtLayout) : FieldErrorCallback() {
    override fun onError(context: Context, error: ValidationResult) {
        when (error) {
            ValidationResult.SurrogateChars -> layout.resetInputError(error)
            else -> Unit
        }
    }
}
