/*
 * Shows join path field validation errors on the wrapped layout.
 */
package app.partnership.click

import android.content.Context
import app.extension.showInputError
import app.input.ValidationResult
import app.validation.InputErrorCallback
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class JoinPathFieldErrorCallback(val layout: TextInputExtLayout): InputErrorCallback() {

    override fun onError(c: Context, error: ValidationResult) {
        // Only SurrogateChars is shown here; every other result reaching this callback is ignored.
        if (error == ValidationResult.SurrogateChars) {
            layout.showInputError(error)
        }
    }

}
