package validation

import android.content.Context
import app.input.ValidationResult

/** A required text: a blank one is Invalid; a failing result goes to onFailure. */
abstract class ValidatorBase : app.input.InputValidator() {
    override fun check(text: String): ValidationResult? =
        if (text.isBlank()) ValidationResult.Invalid else super.check(text)

    abstract fun onFailure(c: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onFailure(ctx, result)
}
