/*
 * Like ApiErrorCallback, it sends every error to the fragment's handleApiException.
 */
package app.account

import base.BaseFragment
import error.handleApiException

class ApiExceptionCallback(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.handleApiException(e)
    }
}
