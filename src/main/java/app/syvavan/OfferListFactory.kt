package app.syvavan

import app.apply.leftOutScreen
import base.BaseFragment

/**
 * Each call returns a new UserProfileFragment with the back key disabled.
 */
object OfferListFactory: () -> BaseFragment? {
    override fun invoke(): BaseFragment? {
        return leftOutScreen("app.userprofile.UserProfileFragment")?.apply {
            fragmentOptions.disableBackKey = true
        }
    }
}
