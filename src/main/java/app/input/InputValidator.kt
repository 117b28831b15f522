package app.input

import android.content.Context

/**
 * The rule a TextInputExtLayout checks its text with. check gives null for a text that passes; a failing result
 * goes to validate, then to the layout's error handler.
 */
abstract class InputValidator {
    open fun check(text: String): ValidationResult? = when {
        text.isBlank() -> ValidationResult.Blank
        text.any { Character.isSurrogate(it) } -> ValidationResult.SurrogateChars
        else -> null
    }

    open fun validate(ctx: Context, result: ValidationResult) = Unit
}
