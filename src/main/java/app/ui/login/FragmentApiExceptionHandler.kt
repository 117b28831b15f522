/*
 * Wraps a BaseFragment as a (Throwable) -> Unit error callback that forwards every error to
 * handleApiException.
 */
package app.ui.login

import base.BaseFragment
import error.handleApiException

class FragmentApiExceptionHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        fragment.handleApiException(throwable)
    }
}
