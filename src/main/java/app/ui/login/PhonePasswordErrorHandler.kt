/*
 * Turns a validation result for the find-password phone field into an error on that field. It
 * joins the cell-phone-number and input strings as a label, picks a message, and hands both with
 * the result to ResourceUtils.setValidationError.
 */
package app.ui.login

import android.content.Context
import app.input.ValidationResult
import app.util.ResourceUtils
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class PhonePasswordErrorHandler(private val cellPhone: TextInputExtLayout) : Function2<Context, ValidationResult, Unit> {
    override fun invoke(ctx: Context, result: ValidationResult) {
        val field = buildString {
            append(ctx.getString(R.string.cm_cell_phone_number))
            append(" ")
            append(ctx.getString(R.string.cm_input))
        }

        // Blank and Empty each get a specific message; any other result passes null.
        val error1 = when (result) {
            is ValidationResult.Blank -> ResourceUtils.getText(ctx, R.string.input_error_not_empty_cell_phone)
            is ValidationResult.Empty -> ResourceUtils.getText(ctx, R.string.input_error_phone_number)
            else -> null
        }

        ResourceUtils.setValidationError(cellPhone, result, field, error1)
    }
}
