/*
 * Returns a new WithdrawFragment with its backPressHandler already enabled.
 */
package app.account

import base.BaseFragment

object ViewModelInitializer : () -> BaseFragment {
    override fun invoke(): BaseFragment {
        return WithdrawFragment().also { it.backPressHandler.isEnabled = true }
    }
}
