/*
 * An emoji-stripping formatter for the search field that shows an error on its layout only for the
 * SurrogateChars result and ignores every other result.
 */
package app.faq

import android.content.Context
import app.input.InputFormatter
import app.input.ValidationResult
import app.util.showInputError
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class ValidationErrorHandler(val layout: TextInputExtLayout) : InputFormatter.EmojiStripper() {

    override fun applyResult(c: Context, error: ValidationResult) {
        if (error == ValidationResult.SurrogateChars) layout.showInputError(error)
    }
}
