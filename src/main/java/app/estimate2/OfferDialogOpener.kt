/*
 * Shows a new EstimateOfferDialog in the fragment's child manager under the offer tag, with the
 * fragment as its listener.
 */
package app.estimate2

class OfferDialogOpener(val fragment: EstimateFragment) : () -> Unit {
    override fun invoke() {
        EstimateOfferDialog().apply {
            listener = fragment
        }.show(fragment.childFragmentManager, "estimate_dialog_fragment_offer")
    }
}
