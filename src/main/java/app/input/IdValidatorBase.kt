package app.input

/** A user id: required, no spaces inside. */
abstract class IdValidatorBase : InputValidator() {
    override fun check(text: String): ValidationResult? =
        super.check(text) ?: if (text.trim().any { it.isWhitespace() }) ValidationResult.Unspecified() else null
}
