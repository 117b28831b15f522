/*
 * User-id counterpart of PasswordInputErrorCallback, but it extends ErrorCallback rather than
 * FieldErrorCallback. It resets the layout's error only for SurrogateChars and does nothing for
 * any other result.
 */
package app.ui.login

import android.content.Context
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import app.input.ValidationResult
import util.resetInputError
import validation.ErrorCallback

class UserIdInputErrorCallback(private val layout: TextInputExtLayout) : ErrorCallback() {
    override fun onError(context: Context, error: ValidationResult) {
        when (error) {
            ValidationResult.SurrogateChars -> {
                layout.resetInputError(error)
            }
            else -> {
            }
        }
    }
}
