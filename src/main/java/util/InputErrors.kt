package util

import app.input.ValidationResult
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** Shows the specific message for the result when there is one, the field's generic message otherwise. */
fun TextInputExtLayout.setInputError(result: ValidationResult, message: CharSequence, specific: CharSequence?) {
    error = specific ?: message
}

/** Takes a shown error away. */
fun TextInputExtLayout.resetInputError(result: ValidationResult) {
    error = null
}
