package validation

import android.content.Context
import app.input.IdValidatorBase
import app.input.ValidationResult

/** An id validator whose subclasses take the failing result in onError. */
abstract class ErrorCallback : IdValidatorBase() {
    abstract fun onError(context: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onError(ctx, result)
}
