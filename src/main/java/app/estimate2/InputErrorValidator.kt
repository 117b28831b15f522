/*
 * A number formatter for the price layout that acts on one validation outcome only: SurrogateChars
 * shows an error on the layout, and every other result is ignored.
 */
package app.estimate2

import android.content.Context
import app.input.InputFormatter
import app.input.ValidationResult
import app.util.ResourceUtils
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class InputErrorValidator(
    val layout: TextInputExtLayout,
) : InputFormatter.NumberFormatter() {
    override fun applyResult(c: Context, error: ValidationResult) {
        when (error) {
            ValidationResult.SurrogateChars -> ResourceUtils.showError(layout, error)
            else -> Unit
        }
    }
}
