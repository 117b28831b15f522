/*
 * Shows an error on the wrapped input layout only when the validation result is SurrogateChars,
 * and leaves the layout unchanged for any other result.
 */
package app.account

import android.content.Context
import app.input.ValidationResult
import app.util.setInputError
import app.validation.ErrorHandler
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class EmptyPasswordValidator(private val layout: TextInputExtLayout) :
    ErrorHandler() {
    override fun onError(context: Context, validationResult: ValidationResult) {
        if (ValidationResult.SurrogateChars == validationResult) {
            layout.setInputError(validationResult)
        }
    }
}
