/*
 * Adapts the fragment's handleApiException into a (Throwable) -> Unit callback and passes each
 * error straight to it.
 */
package app.ui.login

import base.BaseFragment
import error.handleApiException

class ApiExceptionHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        fragment.handleApiException(throwable)
    }
}
