/*
 * Creates a fresh PushFragment on each call and enables its back press handler before returning
 * it.
 */
package app.ui.more

import app.alarm.PushFragment
import base.BaseFragment

internal object AlarmFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = PushFragment()
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
