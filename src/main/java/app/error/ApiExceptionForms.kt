package app.error

import base.BaseFragment
import error.handleAsync

/** An API error shown by the screen (error.handleAsync), under the name the account screens import. */
fun BaseFragment.handleApiException(e: Throwable) = handleAsync(e)
