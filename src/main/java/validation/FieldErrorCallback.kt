package validation

import android.content.Context
import app.input.FieldValidatorBase
import app.input.ValidationResult

/** A required-field validator whose subclasses take the failing result in onError. */
abstract class FieldErrorCallback : FieldValidatorBase() {
    abstract fun onError(context: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onError(ctx, result)
}
