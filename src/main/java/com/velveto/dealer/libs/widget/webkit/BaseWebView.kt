/*
 * Hosts web content and hands its page and script events to two screen-set callbacks: chrome
 * events pass through an anonymous WebChromeClient that forwards each call to chromeCallback, and
 * page events go to a CallbackWebViewClient built with this view. A screen sets the callbacks
 * through the two setters and calls release when it is done, which clears them before stopping and
 * destroying the view.
 */
package com.velveto.dealer.libs.widget.webkit

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webkit.CallbackWebViewClient

/**
 * WebView that reports page and script events to the two callbacks a screen sets (a
 * CallbackWebViewClient and a forwarding WebChromeClient are installed for them).
 */
open class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs) {

    interface WebViewClientCallback {
        fun onReceivedError(view: WebView, errorCode: Int?, description: CharSequence?)
        fun onPageFinished(view: WebView, url: String?)
        fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean
    }

    interface WebChromeClientCallback {
        fun onProgressChanged(view: WebView, newProgress: Int)
        fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean
        fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean
        fun onShowFileChooser(
            view: WebView,
            filePathCallback: ValueCallback<Array<Uri?>?>,
            fileChooserParams: WebChromeClient.FileChooserParams,
        ): Boolean
    }

    /** When the last load error was reported; a page-finished within 500 ms after it is dropped. */
    var lastEventTime = 0L
    var clientCallback: WebViewClientCallback? = null
    /**
     * Null when no screen listens; each forwarder in init then does nothing or answers false.
     */
    var chromeCallback: WebChromeClientCallback? = null

    init {
        webViewClient = CallbackWebViewClient(this)
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Progress is dropped while no callback is set.
                chromeCallback?.onProgressChanged(view, newProgress)
            }

            // With no callback the answer is false, which leaves the alert to WebView's own
            // handling; onJsConfirm below does the same.
            override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean =
                chromeCallback?.onJsAlert(view, url, message, result) ?: false

            override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean =
                chromeCallback?.onJsConfirm(view, url, message, result) ?: false

            // The platform passes ValueCallback<Array<Uri>>, but the callback interface takes
            // nullable elements; generics are erased, so the cast never fails at run time.
            @Suppress("UNCHECKED_CAST")
            override fun onShowFileChooser(
                view: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams,
            ): Boolean = chromeCallback?.onShowFileChooser(
                view, filePathCallback as ValueCallback<Array<Uri?>?>, fileChooserParams
            ) ?: false
        }
    }

    fun setWebViewClientCallback(callback: WebViewClientCallback?) {
        clientCallback = callback
    }

    fun setWebChromeClientCallback(callback: WebChromeClientCallback?) {
        chromeCallback = callback
    }

    /** Drops the callbacks, stops loading and destroys the view. */
    fun release() {
        // Callbacks are cleared first, so any event that arrives while loading stops reaches no
        // screen.
        clientCallback = null
        chromeCallback = null
        stopLoading()
        destroy()
    }
}
