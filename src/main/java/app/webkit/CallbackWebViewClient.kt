/*
 * Forwards WebView load events to the owning BaseWebView's clientCallback, falling back to the
 * default WebViewClient behaviour when no callback is set. Both onReceivedError variants stamp
 * webView.lastEventTime. onPageFinished then drops its callback if that stamp is within 500 ms, so
 * a page finish that follows an error closely is not reported.
 */
package app.webkit

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velveto.dealer.libs.widget.webkit.BaseWebView

internal class CallbackWebViewClient(private val webView : BaseWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {

        // skip the page-finished callback when an error was reported within the last 500 ms
        val currentTimeMillis = System.currentTimeMillis()

        // Example: an error at 10000 ms and a finish at 10400 give 10500 >= 10400, so the finish
        // is skipped; a finish at 10600 is reported.
        if (webView.lastEventTime + 500 >= currentTimeMillis)
            return

        webView.clientCallback?.onPageFinished(view, url)

    }


    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {

        // remember the error time so a following onPageFinished is skipped
        webView.lastEventTime = System.currentTimeMillis()

        webView.clientCallback?.onReceivedError(view, errorCode, description)
    }


    /**
     * The String-URL overload: a non-null callback result wins, while a null callback or result
     * falls back to the superclass.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String) = webView.clientCallback?.shouldOverrideUrlLoading(view, url)
                                                                         ?: super.shouldOverrideUrlLoading(view, url)


    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view : WebView, request : WebResourceRequest?) : Boolean {

        val url = request?.url?.toString()

        // A null request passes a null URL to the callback.
        return webView.clientCallback?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, request)
    }


    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {

        // remember the error time so a following onPageFinished is skipped
        webView.lastEventTime = System.currentTimeMillis()

        // A null error passes a null code and description.
        webView.clientCallback?.onReceivedError(view, error?.errorCode, error?.description)

    }
}
