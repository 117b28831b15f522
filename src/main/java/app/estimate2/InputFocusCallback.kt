/*
 * When the input gains focus, it calls the dialog's showPriceWarning with null; losing focus does
 * nothing.
 */
package app.estimate2

class InputFocusCallback(val dialog: EstimateOfferDialog) : (Boolean) -> Unit {

    override fun invoke(flag: Boolean) {
        when (flag) {
            true -> dialog.showPriceWarning(null)
            else -> Unit
        }
    }
}
