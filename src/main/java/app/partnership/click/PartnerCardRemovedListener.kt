/*
 * Reacts to a filter view's range change by dropping that range from the view model's photos and
 * detaching the view from the screen's layouts.
 */
package app.partnership.click

import android.view.View
import app.ui.deferred.ViewUtils
import app.dealer.DealRange
import com.velveto.dealer.ui.partner.PartnershipActivity
import ui.dialog.HopeDealAreaView

class PartnerCardRemovedListener(
    private val activity: PartnershipActivity,
) : HopeDealAreaView.FilterListener {

    override fun onFilterChanged(filter: HopeDealAreaView, range: DealRange) {
        val viewModel = activity.viewModel
        if (viewModel.photos.contains(range)) {
            viewModel.photos.remove(range)
        }

        val partnerFlow = activity.binding.partnerFlow
        val id = filter.id
        // Only a view with an assigned id is removed from the flow; the container and parent
        // removals run regardless.
        if (id != View.NO_ID) {
            partnerFlow.removeView(filter)
        }
        activity.binding.partnerContainer.removeView(filter)
        ViewUtils.removeFromParent(filter)
    }

}
