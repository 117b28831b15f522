package base

import android.content.DialogInterface
import android.webkit.JsResult

/**
 * Cancel listener for a page's script dialog: a cancelled alert (kind 1) confirms, as its only
 * button would; a cancelled confirm (kind 0) cancels. Either way the page's script goes on.
 */
class DialogDismissListener(private val result: JsResult?, private val kind: Int) : DialogInterface.OnCancelListener {
    /** A cancelled app dialog runs the given action with the dialog (the push settings' decline). */
    private var action: ((app.ui.BaseDialog<*>?) -> Unit)? = null

    constructor(action: (app.ui.BaseDialog<*>?) -> Unit) : this(null, 0) {
        this.action = action
    }

    override fun onCancel(dialog: DialogInterface?) {
        action?.let { return it(dialog as? app.ui.BaseDialog<*>) }
        if (kind == 1) result?.confirm() else result?.cancel()
    }
}
