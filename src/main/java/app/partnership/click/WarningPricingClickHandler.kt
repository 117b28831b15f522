/*
 * Opens the activity's partner dialog for the given url, using the warning and pricing string as
 * the description.
 */
package app.partnership.click

import app.extension.getTextOrNull
import com.velveto.dealer.R
import com.velveto.dealer.ui.partner.PartnershipActivity

class WarningPricingClickHandler(val activity: PartnershipActivity) : (String) -> Unit {

    override fun invoke(
        url: String
    ) {
        // If the lookup yields null, the safe call passes null instead of a string.
        val desc: CharSequence? = activity.getTextOrNull(R.string.cm_warning_and_pricing)
        PartnershipActivity.showPartnerDialog(activity, url, desc?.toString())
    }

}
