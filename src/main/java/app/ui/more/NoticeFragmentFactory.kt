package app.ui.more

import app.notice3.NoticeFragment
import base.BaseFragment

/** The notices screen the More tab opens, closing on back press. */
internal object NoticeFragmentFactory : () -> BaseFragment {
    override fun invoke(): BaseFragment = NoticeFragment().apply { backPressHandler.enabled = true }
}
