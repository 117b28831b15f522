package errors

import base.BaseFragment
import error.handleApiException

/** The fragment's error shown the way every API error is (error.handleApiException). */
fun BaseFragment.handleError(e: Throwable) = handleApiException(e)
