/*
 * Supplies a new MyProfileInfoFragment on each call, with its back press handler already enabled,
 * as a navigation source.
 */
package app.ui.more

import base.BaseFragment
import app.userprofile.MyProfileInfoFragment

internal object ProfileFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = MyProfileInfoFragment()
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
