/*
 * Number validator for the auth-number field whose only extra reaction is to show
 * surrogate-character errors on the layout.
 */
package app.account

import android.content.Context
import app.ext.showError
import app.input.ValidationResult
import app.validator.NumberInputValidator
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class AuthNumberValidator(
    private val presenter: AccountFragment,
    private val layout: TextInputExtLayout
) : NumberInputValidator() {
    override fun handleError(c: Context, error: ValidationResult) {
        // Other results are not shown by this override.
        if (error == ValidationResult.SurrogateChars) layout.showError(error)
    }
}
