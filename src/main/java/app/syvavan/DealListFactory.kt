package app.syvavan

import app.apply.leftOutScreen
import base.BaseFragment

/**
 * Each call returns a new PushFragment with the back key disabled.
 */
object DealListFactory: () -> BaseFragment? {
    override fun invoke(): BaseFragment? {
        return leftOutScreen("app.alarm.PushFragment")?.apply {
            fragmentOptions.disableBackKey = true
        }
    }
}
