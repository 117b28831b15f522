/*
 * Builds the error for the find-password user ID field. It joins the ID and input strings as a
 * label and passes it, the result and an optional message to ResourceUtils.setValidationError.
 */
package app.ui.login

import android.content.Context
import app.input.ValidationResult
import app.util.ResourceUtils
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

class UserIdErrorHandler(private val userId: TextInputExtLayout) : Function2<Context, ValidationResult, Unit> {
    override fun invoke(ctx: Context, result: ValidationResult) {
        val field = buildString {
            append(ctx.getString(R.string.cm_id))
            append(" ")
            append(ctx.getString(R.string.cm_input))
        }

        // Only Blank gets a specific message; Empty and every other result pass null, unlike the
        // phone handlers.
        val error1 = if (result is ValidationResult.Blank) ResourceUtils.getText(ctx, R.string.input_error_not_empty_user_id) else null

        ResourceUtils.setValidationError(userId, result, field, error1)
    }
}
