package error

import base.BaseFragment

/** The call forms that name the fragment first: the same dialogs as BaseFragment.handleAsync. */
fun handleAsync(fragment: BaseFragment, e: Throwable) = fragment.handleAsync(e)
