/*
 * Adds errors for a missing element and for failed array or object parsing; each has a fixed
 * message and no cause.
 */
package app.error

abstract class ElementException(
    message: String,
    cause: Throwable?
) : AppException(message, null) {
    class ElementNotFoundException : ElementException("NotFoundElement", null)
    class ParseArrayException : ElementException("ParseArray", null)
    class ParseObjectException : ElementException("ParseObject", null)
}
