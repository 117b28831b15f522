/*
 * Builds a UserProfileFragment with its back key disabled, returned as a BaseFragment.
 */
package app.syvavan

import app.userprofile.UserProfileFragment
import base.BaseFragment

object UserProfileFactory: () -> BaseFragment {
    override fun invoke(): BaseFragment {
        return UserProfileFragment().apply {
            fragmentOptions.disableBackKey = true
        }
    }
}
