package app.ui.more

import base.BaseFragment
import app.apply.leftOutScreen

internal object ProfileFragmentFactory : () -> BaseFragment {
    /**
     * Each call returns a new MyProfileInfoFragment with back press handling already enabled.
     */
    override fun invoke(): BaseFragment {
        val fragment: BaseFragment = leftOutScreen("app.userprofile.MyProfileInfoFragment")!!
        fragment.backPressHandler.enabled = true
        return fragment
    }
}
