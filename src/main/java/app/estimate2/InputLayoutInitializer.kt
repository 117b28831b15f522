/*
 * Given a Context, styles the cancel dialog's reason input and attaches its validator and change
 * listener. It starts disabled until CancelReasonChangeHandler enables it for the direct-input
 * reason.
 */
package app.estimate2

import android.content.Context
import ext.buildButtonStyle

class InputLayoutInitializer(val dialog: EstimateCancelDialog) : (Context) -> Unit {
    override fun invoke(c: Context) {
        dialog.binding.inputReason.run {
            background = buildButtonStyle(c).build()
            setValidator(InputValidator(this))
            setOnInputChangedCallback(InputChangedListener(dialog))
            isEnabled = false
        }
    }
}
