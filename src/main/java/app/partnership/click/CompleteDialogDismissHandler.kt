/*
 * Closes the completion dialog and finishes the activity with RESULT_OK.
 */
package app.partnership.click

import android.app.Activity
import app.dialog.ConfirmDialog
import com.velveto.dealer.ui.partner.PartnershipActivity

class CompleteDialogDismissHandler(val activity: PartnershipActivity) : (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        // The result is set before finish so that it reaches the calling activity.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        dialog.dismiss()
    }

}
