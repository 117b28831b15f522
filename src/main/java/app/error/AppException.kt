/*
 * Root type for the app's error classes, with a fixed-message variant for a null value.
 */
package app.error

abstract class AppException(
    message: String,
    cause: Throwable?
) : Exception(message, cause) {
    class NullValueException : AppException("is Null", null)
}
