/*
 * Handles a check change on one cancel-reason button in EstimateCancelDialog. It deselects every
 * reason button before applying the new state, so only the tapped one can stay selected. A checked
 * button stores its label text as the cancel reason, and an unchecked one clears it. The free-text
 * input is then emptied and enabled only for a checked direct-input button.
 */
package app.estimate2

import com.velveto.dealer.widget.button.JgImageButton
import util.orDefaultChars

class CancelReasonChangeHandler(private val dialog: EstimateCancelDialog) : (JgImageButton, Boolean) -> Unit {
    override fun invoke(button: JgImageButton, checked: Boolean) {
        // Clearing all buttons first is what keeps the selection single.
        for (cancelReasonButton in dialog.reasonButtons) {
            cancelReasonButton.setSelectedIgnoreEvent(false)
        }

        button.setSelectedIgnoreEvent(checked)

        if (checked) {
            val binding = dialog.binding
            // Any button other than the four labelled ones, such as direct input, gives an empty
            // reason here. Typed text arrives later through the input's change callback.
            val cancelReason: CharSequence = when (button) {
                binding.btnReason4 -> binding.txtReason4.text
                binding.btnReason1 -> binding.txtReason1.text
                binding.btnReason2 -> binding.txtReason2.text
                binding.btnReason3 -> binding.txtReason3.text
                else -> ""
            }
            dialog.viewModel.setCancelReason(cancelReason.orDefaultChars())
        } else {
            dialog.viewModel.setCancelReason("")
        }

        val binding = dialog.binding
        val input = binding.inputReason
        // The input is cleared on every change, so switching reasons discards any typed text.
        input.setTextWithIgnoreEvent("")
        // Free-text input is only available for the direct-input reason
        input.isEnabled = button == binding.btnReasonDirectInput && checked
        if (input.isEnabled) {
            input.requestFocus()
        }
    }
}
