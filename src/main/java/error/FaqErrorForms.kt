package error

import base.BaseFragment

/** A failed load's error, shown as the screen's other async errors are. */
fun BaseFragment.handleError(e: Throwable) = handleAsync(this, e)
