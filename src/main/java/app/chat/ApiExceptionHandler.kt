/*
 * Passes the error to the receiver's handleApiException, casting the receiver to BaseFragment
 * first.
 */
package app.chat

import base.BaseFragment
import errors.handleApiException

class ApiExceptionHandler(private val receiver: Any) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        (receiver as BaseFragment).handleApiException(p0)
    }
}
