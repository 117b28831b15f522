package app.input

/** A required text field: blank or surrogate characters fail. */
abstract class FieldValidatorBase : InputValidator()
