package app.validator

import android.content.Context
import app.input.ValidationResult

/**
 * The account fields' rules: a text fails when blank or when it holds surrogate characters (emoji), the
 * project's common field check; handleError gets the failing result. The named kinds add no rule of their own.
 */
abstract class InputValidator : app.input.InputValidator() {
    abstract fun handleError(c: Context, error: ValidationResult)

    override fun validate(ctx: Context, result: ValidationResult) = handleError(ctx, result)
}

abstract class NumberInputValidator : InputValidator()

abstract class FormatInputValidator : InputValidator()

abstract class PasswordInputValidator : InputValidator()
