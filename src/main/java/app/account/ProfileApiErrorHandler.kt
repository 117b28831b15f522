/*
 * Wraps a fragment as a Throwable callback that forwards every error to its handleApiException.
 */
package app.account

import base.BaseFragment
import error.handleApiException

class ProfileApiErrorHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        fragment.handleApiException(it)
    }
}
