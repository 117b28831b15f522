/*
 * Adds the chosen region to the activity's hope deal areas, then closes the option dialog.
 */
package app.partnership.click

import app.dialog.OptionDialog
import app.region.Region
import com.velveto.dealer.ui.partner.PartnershipActivity

class DialogItemSelectedHandler(val activity: PartnershipActivity) : (OptionDialog<Region>, Region) -> Unit {

    override fun invoke(dialog: OptionDialog<Region>, region: Region) {
        activity.addHopeDealArea(region)
        dialog.dismiss()
    }

}
