/*
 * Forwards every company name edit to the activity's view model through setCompanyName.
 */
package app.partnership.click

import com.velveto.dealer.ui.partner.PartnershipActivity

class CompanyNameTextChangeHandler(val activity: PartnershipActivity)
    : (String) -> Unit {

    override fun invoke(
        newText: String
    ) {
        (activity.getViewModel()).setCompanyName(newText)
    }

}
