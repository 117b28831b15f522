/*
 * Hands each Throwable to handleApiException on the fragment passed in.
 */
package app.account

import base.BaseFragment
import error.handleApiException

class ApiErrorCallback(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.handleApiException(e)
    }
}
