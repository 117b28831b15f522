/*
 * Removes the offer, cancel and extend dialogs, looked up by tag in the parent fragment manager,
 * then calls fetchEstimate to reload the estimate.
 */
package app.estimate2

import ext.removeFragment

class EstimateFragmentRemover(val fragment: EstimateFragment) : () -> Unit {
    override fun invoke() {
        fragment.run {
            listOf(
                "estimate_dialog_fragment_offer",
                "estimate_dialog_fragment_cancel",
                "estimate_dialog_fragment_extend"
            ).forEach {
                val manager = parentFragmentManager
                manager.removeFragment(manager.findFragmentByTag(it))
            }
            fetchEstimate()
        }
    }
}
