/*
 * Answers a page's JavaScript alert and confirm calls with the app's ConfirmDialog, built on the
 * WebFragment's context. Progress changes and file choosers are left unhandled.
 */
package base

import android.net.Uri
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.webkit.BaseWebView
import app.dialog.ConfirmDialog

class WebChromeClientAdapter(
    private val webView: BaseWebView,
    private val fragment: WebFragment
) : BaseWebView.WebChromeClientCallback {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }

    /**
     * Returns false, leaving the alert unclaimed, when the web view or fragment has no context or
     * when the message or result is null. Otherwise it shows a one-button dialog whose OK confirms
     * result, and returns true to claim the alert.
     */
    override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
        webView.context ?: return false
        if (message != null && result != null) {
            val context = fragment.context ?: return false
            val builder = ConfirmDialog.Builder(context)
            builder.setTitle(message)
            builder.setMessage(null)
            builder.setDuration(0L)
            builder.setPositiveText(R.string.cm_ok)
            builder.setOnPositive { dialog ->
                result.confirm()
                dialog.dismiss()
            }
            val dialog = builder.create()
            // Cancelling the dialog without a button goes to DialogDismissListener with result and
            // 1, while onJsConfirm passes 0 instead.
            dialog.setOnCancelListener(DialogDismissListener(result, 1))
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Uses the same checks as onJsAlert but shows two buttons: OK calls result.confirm() and
     * Cancel calls result.cancel(), and each then dismisses the dialog.
     */
    override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
        webView.context ?: return false
        if (message != null && result != null) {
            val context = fragment.context ?: return false
            val builder = ConfirmDialog.Builder(context)
            builder.setTitle(message)
            builder.setPositiveText(R.string.cm_ok)
            builder.setOnPositive { dialog ->
                result.confirm()
                dialog.dismiss()
            }
            builder.setNegativeText(R.string.cm_cancel)
            builder.setOnNegative { dialog ->
                result.cancel()
                dialog.dismiss()
            }
            val dialog = builder.create()
            dialog.setOnCancelListener(DialogDismissListener(result, 0))
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Returns false, so no file chooser is opened and filePathCallback is not called here.
     */
    override fun onShowFileChooser(view: WebView, filePathCallback: ValueCallback<Array<Uri?>?>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        return false
    }
}
