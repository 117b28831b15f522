/*
 * Builds a WebPageFragment for the given base URL and token, with its back press handler enabled.
 */
package app.partnership.click

import app.address.WebPageFragment

class RequestFactory(val baseUrl: String, val token: String?)
    : () -> WebPageFragment {

    override fun invoke(): WebPageFragment {
        val fragment = WebPageFragment.newInstance(baseUrl, token)
        fragment.backPressHandler.isEnabled = true
        return fragment
    }

}
