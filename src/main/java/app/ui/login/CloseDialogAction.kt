/*
 * Singleton dialog callback that dismisses whichever ConfirmDialog it is handed.
 */
package app.ui.login

import app.dialog.ConfirmDialog

object CloseDialogAction : (ConfirmDialog) -> Unit {

    override fun invoke(p1: ConfirmDialog) {
        p1.dismiss()
    }
}
