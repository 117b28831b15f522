/*
 * Shows an error on the layout only when the result is Invalid; any other failure result leaves
 * the layout unchanged.
 */
package app.estimate2

import android.content.Context
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import ext.setError
import app.input.ValidationResult
import validation.ValidatorBase

class InputValidator(val layout: TextInputExtLayout) : ValidatorBase() {
    override fun onFailure(c: Context, error: ValidationResult) {
        if (error == ValidationResult.Invalid) {
            layout.setError(error)
        }
    }
}
