/*
 * Forwards any throwable to the given fragment's handleApiException.
 */
package app.chat

import base.BaseFragment
import error.handleApiException

class FragmentApiErrorHandler(private val fragment: BaseFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        fragment.handleApiException(throwable)
    }
}
