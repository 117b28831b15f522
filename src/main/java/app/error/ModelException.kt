/*
 * Adds model errors: one that keeps a given Throwable as its cause, one with no detail, and one
 * for a failed initialization that carries a message.
 */
package app.error

import app.response.ApiResponse

abstract class ModelException(
    message: String,
    cause: Throwable?
) : AppException(message, cause) {
    class WrappedModelException(e: Throwable) : ModelException("", e)
    class EmptyModelException() : ModelException("", null)
    class ModelInitException(message: String, apiResultTool: ApiResponse.ResultCode) :
        ModelException(message, null)
}
