/*
 * Adds an error variant that has an empty message and no cause.
 */
package app.error

abstract class ErrorWrapperException(
    message: String,
    cause: Throwable?
) : AppException(message, null) {
    class EmptyErrorException : ErrorWrapperException("", null)
}
