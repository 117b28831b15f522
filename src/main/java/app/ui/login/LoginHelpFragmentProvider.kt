package app.ui.login

import base.BaseFragment

object LoginHelpFragmentProvider : () -> Any {

    /**
     * Returns a new fragment on every call, always with options enabled.
     */
    override fun invoke(): Any {
        val fragment: BaseFragment = LoginHelpFragment()
        fragment.options.enabled = true
        return fragment
    }
}
