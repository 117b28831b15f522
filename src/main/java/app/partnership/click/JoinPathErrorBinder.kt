/*
 * Shows the join path field's validation error on the wrapped layout, and is invoked as a function
 * with a Context and a ValidationResult. The label is the join path resource plus the input
 * resource, joined by one space.
 */
package app.partnership.click

import android.content.Context
import app.extension.getTextOrNull
import app.extension.showInputErrorMessage
import app.input.ValidationResult
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class JoinPathErrorBinder(val layout: TextInputExtLayout)
    : (Context, ValidationResult) -> Unit {

    override fun invoke(
        context: Context,
        error: ValidationResult
    ) {
        val message = buildString {
            append(context.getString(R.string.partnership_join_path))
            append(" ")
            append(context.getString(R.string.cm_input))
        }
        layout.showInputErrorMessage(
            error,
            message,
            when (error) {
                is ValidationResult.Blank -> {
                    context.getTextOrNull(R.string.input_error_not_empty_etc)
                }
                else -> null
            }
        )
    }

}
