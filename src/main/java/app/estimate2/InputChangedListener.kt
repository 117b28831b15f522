/*
 * Feeds every typed change of the cancel dialog's input into the cancel reason.
 */
package app.estimate2

class InputChangedListener(val dialog: EstimateCancelDialog) : (String) -> Unit {
    override fun invoke(newText: String) {
        dialog.viewModel.setCancelReason(newText)
    }
}
