/*
 * Password validator for one layout that shows only surrogate-character errors itself.
 */
package app.account

import android.content.Context
import app.ext.showError
import app.input.ValidationResult
import app.validator.PasswordInputValidator
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** 비밀번호에 대한 유효성 검사기 */
class PasswordValidator(
    private val layout: TextInputExtLayout
) : PasswordInputValidator() {
    override fun handleError(c: Context, error: ValidationResult) {
        // Other results get no reaction in this override.
        if (error == ValidationResult.SurrogateChars) layout.showError(error)
    }
}
