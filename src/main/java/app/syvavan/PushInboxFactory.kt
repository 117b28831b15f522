/*
 * Builds a PushFragment with its back key disabled, returned as a BaseFragment.
 */
package app.syvavan

import app.alarm.PushFragment
import base.BaseFragment

object PushInboxFactory: () -> BaseFragment {
    override fun invoke(): BaseFragment {
        return PushFragment().apply {
            fragmentOptions.disableBackKey = true
        }
    }
}
