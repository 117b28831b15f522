/*
 * Writes typed join path text into the view model's path on every change.
 */
package app.partnership.click

import com.velveto.dealer.ui.partner.PartnershipActivity

class JoinPathTextChangeHandler(val activity: PartnershipActivity)
    : (String) -> Unit {

    override fun invoke(
        newText: String
    ) {
        activity.getViewModel().setPath(newText)
    }

}
