/*
 * Validator for a phone input that shows an error on its layout only when the result is
 * SurrogateChars; every other result is ignored here.
 */
package app.ui.login

import android.content.Context
import app.input.ValidationResult
import app.input.FieldValidatorBase
import app.util.ResourceUtils
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class CellPhoneValidator(private val cellPhone: TextInputExtLayout) :
    FieldValidatorBase() {

    override fun validate(ctx: Context, result: ValidationResult) {
        if (result == ValidationResult.SurrogateChars) ResourceUtils.showError(cellPhone, result)
    }
}
