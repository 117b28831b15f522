/*
 * Wraps a fragment and hands any Throwable to its handleApiException.
 */
package app.estimate2

import base.BaseFragment
import error.handleApiException

class ApiErrorHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        fragment.handleApiException(throwable)
    }
}
