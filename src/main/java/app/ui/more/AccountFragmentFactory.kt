/*
 * Supplies a new AccountFragment on each call, with its back press handler already enabled, as a
 * navigation source.
 */
package app.ui.more

import app.account.AccountFragment
import base.BaseFragment

internal object AccountFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = AccountFragment()
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
