/*
 * Format validator for one layout that shows surrogate-character errors on it and ignores every
 * other result in handleError.
 */
package app.account

import android.content.Context
import app.ext.showError
import app.input.ValidationResult
import app.validator.FormatInputValidator
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class PhoneFormValidator(
    private val layout: TextInputExtLayout
) : FormatInputValidator() {
    override fun handleError(c: Context, error: ValidationResult) {
        if (error == ValidationResult.SurrogateChars) layout.showError(error)
    }
}
