/*
 * Ends the loading state and shows the completion dialog, whose single positive button runs
 * CompleteDialogDismissHandler to finish the activity with RESULT_OK.
 */
package app.partnership.click

import android.app.Dialog
import app.dialog.ConfirmDialog
import com.velveto.dealer.R
import com.velveto.dealer.ui.partner.PartnershipActivity

class CompleteDialogShower(val activity: PartnershipActivity) : () -> Unit {

    override fun invoke() {
        activity.hideLoading()
        val dismissHandler = CompleteDialogDismissHandler(activity)
        val builder = ConfirmDialog.Builder(activity)
        builder.setTitle(R.string.partnership_alert_complete_title)
        builder.setMessage(R.string.partnership_alert_complete_msg)
        builder.setPositiveText(R.string.partnership_alert_complete_summit)
        builder.onPositive = dismissHandler
        val d: Dialog = builder.build()
        // Back presses and outside touches don't close the dialog, so the user leaves through the
        // positive button, which sets the result.
        d.setCancelable(false)
        d.setCanceledOnTouchOutside(false)
        d.show()
    }

}
