/*
 * Logs out through the fragment first, and only then dismisses the dialog.
 */
package app.account

import app.dialog.ConfirmDialog

class WithdrawDialogCloseListener(private val viewModel: WithdrawFragment) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
       viewModel.logout()
       dialog.dismiss()
    }
}
