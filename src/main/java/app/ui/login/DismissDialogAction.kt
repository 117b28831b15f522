/*
 * Singleton callback that dismisses the ConfirmDialog passed to it, just as CloseDialogAction
 * does.
 */
package app.ui.login

import app.dialog.ConfirmDialog

object DismissDialogAction : (ConfirmDialog) -> Unit {

    override fun invoke(p1: ConfirmDialog) {
        p1.dismiss()
    }
}
