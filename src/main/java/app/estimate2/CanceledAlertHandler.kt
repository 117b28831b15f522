/*
 * Reacts to a deal-apply status. When the status is CANCELED, it shows a one-button confirm dialog
 * titled with the deal-canceled string. It ignores every other status.
 */
package app.estimate2

import app.dialog.ConfirmDialog
import app.util.ResourceUtils
import com.velveto.dealer.R
import com.velveto.dealer.data.deal.apply.DealApplyStatus

class CanceledAlertHandler(
    private val fragment: EstimateFragment
) : (DealApplyStatus) -> Unit {
    override fun invoke(status: DealApplyStatus) {
        when (status) {
            DealApplyStatus.CANCELED ->
                ConfirmDialog
                    .Builder(fragment.requireContext())
                    .apply {
                        title = ResourceUtils.getString(
                            fragment.requireContext(),
                            R.string.deal_canceled_alert
                        )
                        // The dialog has no message body and a countdown of 0, and its OK button
                        // has no listener attached.
                        message = null
                        countdownSeconds = 0L
                        setPositiveText(R.string.cm_ok)
                        positiveListener = null
                    }
                    .build()
                    .show()
            else -> {
            }
        }
    }
}
