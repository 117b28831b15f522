package com.velveto.dealer.ui

import app.address.AddressCloseHandler
import app.address.AddressJsBridge
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgImageButton
import app.binding.WebViewBinding
import im.delight.android.webview.AdvancedWebView
import fentarix.subscribeBy
import rx.ClickObservable
import app.scene.AuthGuardActivity
import util.bind
import viewmodel.BaseViewModel
import app.ui.deferred.ViewUtils

/**
 * Hosts a single WebView page; the activity is also its AdvancedWebView listener, and every page
 * callback below deliberately does nothing.
 */
class AddressWebActivity : AuthGuardActivity<WebViewBinding, BaseViewModel>(), AdvancedWebView.Listener {

    private val webView: AdvancedWebView
        get() = binding.webView

    override val viewModel: BaseViewModel by lazy { BaseViewModel() }

    /**
     * Drops the chrome client and clears history and cache before destroy(). Removal failures are
     * swallowed so destroy() is always reached.
     */
    override fun releaseWebView() {
        webView.apply {
            webChromeClient = null
            clearHistory()
            clearCache(true)
            try {
                (parent as? ViewGroup)?.apply { removeView(webView) }
            } catch (ex: Exception) { }

            try{
                removeAllViews()
            } catch (ex: Exception) { }

            destroy()
        }
    }

    override fun initData() {

    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun observeInputs() {

    }

    override fun onPageFinished(url: String?) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {

    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the exit animation is suppressed.
        overridePendingTransition(0, 0)
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        // On API 26 the portrait lock is skipped by the override below.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        overridePendingTransition(0,0)

        val view = layoutInflater.inflate(R.layout.activity_address_web, null, false)
        val btnClose = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_close)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_close))
        val viewWeb = ViewBindings.findChildViewById<AdvancedWebView>(view, R.id.view_web)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_web))
        // The layout root must be a FrameLayout, or this cast throws.
        _binding = WebViewBinding(view as FrameLayout, btnClose, viewWeb)
        setContentView(binding.root)

        ClickObservable.clicks(this, binding.btnClose)
            .subscribeBy(onNext = AddressCloseHandler(this, binding.btnClose))
            .bind(this)

        webView.apply{
            setListener(this@AddressWebActivity, this@AddressWebActivity, 51426)
            ViewUtils.configureWebView(this)
            // Set after configureWebView so this value wins over whatever that helper applies.
            settings.javaScriptCanOpenWindowsAutomatically = true
            webChromeClient = object : WebChromeClient() {

            }

            // Registered before loadUrl so the first page load already sees the bridge as
            // "TestApp".
            addJavascriptInterface(AddressJsBridge(this@AddressWebActivity), "TestApp")
            // The current time in the query makes every load a distinct URL, so an earlier
            // response is not reused.
            loadUrl("https://app.example/address/daumpost?${System.currentTimeMillis()}=1")
        }
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only API 26 drops the request; every other level passes it through.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
