/*
 * Fragment source for the help screen. Each call returns a new LoginHelpFragment with its
 * back-press handler enabled.
 */
package app.ui.login

import base.BaseFragment

object LoginHelpFragmentProvider : () -> BaseFragment {

    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = LoginHelpFragment()
        fragment.backPressHandler.isEnabled = true
        return fragment
    }
}
