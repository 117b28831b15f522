package base

import android.content.DialogInterface
import android.webkit.JsResult

/**
 * Cancel listener for a page's script dialog: a cancelled alert (kind 1) confirms, as its only
 * button would; a cancelled confirm (kind 0) cancels. Either way the page's script goes on.
 */
class DialogDismissListener(private val result: JsResult, private val kind: Int) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        if (kind == 1) result.confirm() else result.cancel()
    }
}
