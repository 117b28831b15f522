/*
 * Supplies a new AutoChatFragment on each call, with its back press handler already enabled, as a
 * navigation source.
 */
package app.ui.more

import app.autochat.AutoChatFragment
import base.BaseFragment

internal object AutoChatFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = AutoChatFragment()
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
