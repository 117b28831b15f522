/*
 * The closed set of outcomes a validation rule can report. ValueError and LengthError carry an
 * integer, and the others carry nothing.
 */
package app.input

sealed class ValidationResult {
    class Unspecified : ValidationResult()
    object Empty : ValidationResult()
    object Blank : ValidationResult()
    object InvalidNumber : ValidationResult()
    class ValueError(val value: Int) : ValidationResult()
    class LengthError(val value: Int) : ValidationResult()
    object SurrogateChars : ValidationResult()
    object Invalid : ValidationResult()
}
