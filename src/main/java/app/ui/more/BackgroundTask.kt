package app.ui.more

import app.apply.leftOutScreen
import base.BaseFragment

/** The FAQ screen the More tab opens, closing on back press. */
internal object BackgroundTask : () -> BaseFragment {
    override fun invoke(): BaseFragment = leftOutScreen("app.faq.FaqFragment")!!.apply { backPressHandler.enabled = true }
}
