package app.ui.more

import base.BaseFragment

/**
 * The FAQ screen the More tab opens, closing on back press. FaqFragment still stands on leftout.txt, so it is
 * reached by class name and nothing opens while it is out of the build.
 */
internal object BackgroundTask : () -> BaseFragment? {
    override fun invoke(): BaseFragment? = app.faq.FaqFragment().apply { backPressHandler.enabled = true }
}
