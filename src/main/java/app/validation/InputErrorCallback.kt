package app.validation

import android.content.Context
import app.input.InputValidator
import app.input.ValidationResult

/** A free-text field's rule (required, no surrogate characters); subclasses take the failing result in onError. */
abstract class InputErrorCallback : InputValidator() {
    abstract fun onError(c: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onError(ctx, result)
}
