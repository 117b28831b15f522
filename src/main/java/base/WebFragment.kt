/*
 * Base for screens built around one BaseWebView that a subclass supplies through getWebView.
 * setupViews configures that web view and attaches the client adapters, which report errors and
 * loading state back through onError and setLoading. The lifecycle overrides pass pause, resume
 * and release on to the web view. Closing steps back through the page history before leaving the
 * screen.
 */
package base

import android.os.Bundle
import android.webkit.WebView
import com.velveto.dealer.libs.widget.webkit.BaseWebView
import app.util.removeFragment
import app.ui.deferred.configureWebView

/**
 * Base [Fragment] that provides a [BaseWebView] with a shared configuration,
 * including WebView setup, navigation handling, and basic back handling.
 */
abstract class WebFragment : ContextGatedFragment() {

    var url: String? = null

    abstract fun getWebView(): BaseWebView?

    abstract fun setLoading(loading: Boolean)

    abstract fun onError(errorCode: Int?, description: CharSequence?)

    open fun onWebViewReady(webView: WebView) {}

    /** The pages' own observer and listener steps (the contract page's names); run after setupViews. */
    open fun initObservers() {}
    open fun initListeners() {}

    /**
     * A null web view skips configuration, but initObservers and initListeners still run.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        val webView = getWebView()
        if (webView != null) {
            webView.configureWebView()
            webView.setWebViewClientCallback(WebViewClientAdapter(this))
            webView.setWebChromeClientCallback(WebChromeClientAdapter(webView, this))
            onWebViewReady(webView)
        }
        initObservers()
        initListeners()
    }

    /**
     * Released before BaseFragment's onDestroyView, which runs its own release steps and then
     * nulls the binding.
     */
    override fun onDestroyView() {
        val webView = getWebView()
        if (webView != null) webView.release()
        super.onDestroyView()
    }

    override fun onPause() {
        val webView = getWebView()
        if (webView != null) webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val webView = getWebView()
        if (webView != null) webView.onResume()
    }

    /**
     * Back presses and back-button taps both land here. While the web view has history, each call
     * goes back one page, and only at the first page is CANCEL delivered and the fragment removed.
     */
    override fun cancel() {
        val webView = getWebView()
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        deliverResult(CloseResult(CloseResult.ResultCode.CANCEL, null))
        removeFragment()
    }
}
