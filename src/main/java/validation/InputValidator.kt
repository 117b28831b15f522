package validation

import android.content.Context
import app.input.ValidationResult

/** An optional text of at most maxLength characters, without surrogate characters; a failing result goes to onError. */
abstract class InputValidator(private val maxLength: Int) : app.input.InputValidator() {
    override fun check(text: String): ValidationResult? = when {
        text.any { Character.isSurrogate(it) } -> ValidationResult.SurrogateChars
        text.length > maxLength -> ValidationResult.LengthError(maxLength)
        else -> null
    }

    abstract fun onError(c: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = onError(ctx, result)
}
