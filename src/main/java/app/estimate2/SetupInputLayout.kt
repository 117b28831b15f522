/*
 * Prepares the dialog's price input: it sets the built background and attaches the validator and
 * focus callback. It then calls showPriceWarning with null once, the same call the focus callback
 * makes.
 */
package app.estimate2

import android.content.Context
import app.util.buildButtonStyle

class SetupInputLayout(val dialog: EstimateOfferDialog) : (Context) -> Unit {
    override fun invoke(c: Context) {
        val layout = dialog.getBinding().layoutInputPrice
        layout.background = layout.buildButtonStyle(c).build()
        layout.setValidator(InputErrorValidator(layout))
        layout.setOnInputFocusCallback(InputFocusCallback(dialog))
        dialog.showPriceWarning(null)
    }
}
