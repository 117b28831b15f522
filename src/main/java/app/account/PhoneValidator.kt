/*
 * Base input validator used for the auth-number field; its handleError shows only
 * surrogate-character errors on the layout.
 */
package app.account

import android.content.Context
import app.ext.showError
import app.input.ValidationResult
import app.validator.InputValidator
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** 인증번호 입력에 대한 유효성 검사기 */
class PhoneValidator(
    private val layout: TextInputExtLayout
) : InputValidator() {
    override fun handleError(c: Context, error: ValidationResult) {
        if (error == ValidationResult.SurrogateChars) layout.showError(error)
    }
}
