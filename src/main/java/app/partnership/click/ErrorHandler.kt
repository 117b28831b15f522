/*
 * Clears the loading indicator and then passes the throwable to the shared handle function.
 */
package app.partnership.click

import com.velveto.dealer.ui.partner.PartnershipActivity
import error.handle

class ErrorHandler(val activity: PartnershipActivity) : (Throwable) -> Unit {

    override fun invoke(
        t: Throwable
    ) {
        activity.hideLoading()
        handle(activity, t)
    }

}
