/*
 * Keeps the view model's salesMethods list in step with toggle buttons, each of which carries its
 * SalesMethod in its tag.
 */
package app.partnership.click

import app.dealer.SalesMethod
import com.velveto.dealer.libs.widget.button.BaseButton
import com.velveto.dealer.ui.partner.PartnershipActivity

// Bound reference to PartnershipActivity.onCheckChangedSalesMethod.
class SalesMethodCheckedListener(
    private val receiver: Any,
) :
    (BaseButton, Boolean) -> Unit {

    override fun invoke(
        buttonView: BaseButton,
        isChecked: Boolean
    ) {
        val activity = receiver as PartnershipActivity
        // If the tag is null or not a SalesMethod, the safe cast yields null and the change is
        // ignored.
        val method = buttonView.tag as? SalesMethod
        method?.let { t ->
            if (isChecked) {
                // The contains check stops repeated checked events from adding a method twice; the
                // remove branch deletes the single stored copy.
                if (!activity.getViewModel().salesMethods.contains(t)) {
                    activity.getViewModel().salesMethods.add(t)
                }
            } else {
                if (activity.getViewModel().salesMethods.contains(t)) {
                    activity.getViewModel().salesMethods.remove(t)
                }
            }
        }

    }

}
