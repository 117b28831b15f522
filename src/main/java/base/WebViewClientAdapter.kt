/*
 * Passes web view events to the WebFragment: an error calls onError and then setLoading(false), a
 * finished page calls setLoading(true), and URL loads are never overridden.
 */
package base

import android.webkit.WebView
import com.velveto.dealer.libs.widget.webkit.BaseWebView

class WebViewClientAdapter(private val fragment: WebFragment) : BaseWebView.WebViewClientCallback {

    override fun onReceivedError(view: WebView, errorCode: Int?, description: CharSequence?) {
        fragment.onError(errorCode, description)
        fragment.setLoading(false)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        fragment.setLoading(true)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return false
    }
}
