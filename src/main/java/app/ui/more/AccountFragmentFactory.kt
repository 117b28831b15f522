package app.ui.more

import app.apply.leftOutScreen
import base.BaseFragment

internal object AccountFragmentFactory : () -> BaseFragment {
    /**
     * Each call returns a new AccountFragment with back press handling already enabled.
     */
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = leftOutScreen("app.account.AccountFragment")!!
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
