/*
 * Opens the activity's partner dialog for the given url, using the how-to-use string as the
 * description.
 */
package app.partnership.click

import app.extension.getTextOrNull
import com.velveto.dealer.R
import com.velveto.dealer.ui.partner.PartnershipActivity

class HowToUseClickHandler(val activity: PartnershipActivity) : (String) -> Unit {

    override fun invoke(
        url: String
    ) {
        // If the lookup yields null, the safe call passes null instead of a string.
        val desc: CharSequence? = activity.getTextOrNull(R.string.cm_how_to_use)
        PartnershipActivity.showPartnerDialog(activity, url, desc?.toString())
    }

}
