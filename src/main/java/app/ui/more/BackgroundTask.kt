package app.ui.more

import base.BaseFragment

/** The FAQ screen the More tab opens, closing on back press. */
internal object BackgroundTask : () -> BaseFragment? {
    override fun invoke(): BaseFragment? = app.faq.FaqFragment().apply { backPressHandler.enabled = true }
}
