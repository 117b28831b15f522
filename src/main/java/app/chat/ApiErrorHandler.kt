/*
 * Forwards every error it receives to the fragment's handleApiException.
 */
package app.chat

import base.BaseFragment
import error.handleApiException

class ApiErrorHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        fragment.handleApiException(error)
    }
}
