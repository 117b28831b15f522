package errors

import base.BaseFragment
import error.handleAsync

/** The fragment's error shown the way every API error is (error.handleApiException). */
fun BaseFragment.handleError(e: Throwable) = handleAsync(e)

/** error.handleApiException under this package, as the chat room's handlers import it. */
fun BaseFragment.handleApiException(e: Throwable) = handleError(e)
