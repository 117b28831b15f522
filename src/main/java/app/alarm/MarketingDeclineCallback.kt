/*
 * Adapts a BaseDialog callback to ConfirmDialog's negative-button slot by passing the dialog
 * through unchanged.
 */
package app.alarm

import app.dialog.ConfirmDialog
import app.ui.BaseDialog

class MarketingDeclineCallback(private val callback: (BaseDialog<*>?) -> Unit) :
    (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        callback(dialog)
    }
}
