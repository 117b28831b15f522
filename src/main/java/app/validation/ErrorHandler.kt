package app.validation

import android.content.Context
import app.input.ValidationResult

/** A field rule that only reports what fails (blank passes; surrogate characters fail); onError gets the result. */
abstract class ErrorHandler : app.input.InputValidator() {
    override fun check(text: String): ValidationResult? =
        if (text.any { Character.isSurrogate(it) }) ValidationResult.SurrogateChars else null

    abstract fun onError(context: Context, validationResult: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onError(ctx, result)
}
