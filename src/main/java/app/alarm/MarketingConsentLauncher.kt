/*
 * Decides how a marketing switch change is applied, once given a Context. Turning marketing on
 * while no agreement is stored under sp_name_push_marketing opens a ConfirmDialog. Its agree
 * button runs EnableMarketingAction, and both its disagree button and cancelling run
 * DisableMarketingAction, so backing out leaves the switch off. In every other case, turning it
 * off or turning it on after agreement is stored, the new value goes straight to the view model
 * and the switch.
 */
package app.alarm

import android.content.Context
import app.dialog.ConfirmDialog
import app.push2.PrefsReader
import app.util.ResourceUtils
import base.DialogDismissListener
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgSwitch

class MarketingConsentLauncher(
    private val enabled: Boolean,
    private val fragment: AlarmSettingFragment,
    private val switch: JgSwitch,
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The stored agreement defaults to false, so a first-time enable always asks for consent.
        if (enabled && !PrefsReader.getBoolean("sp_name_push_marketing",
                "sp_name_push_marketing_agree",
                false
            )
        ) {
            val declineCallback =
                DisableMarketingAction(fragment, switch)
            val acceptCallback =
                EnableMarketingAction(fragment, switch)
            val builder = ConfirmDialog.Builder(context)
            builder.setTitle(R.string.push_marketing_alert_title)
            builder.setMessage(R.string.push_marketing_alert_message)
            builder.subMessage = ResourceUtils.getString(builder.context, R.string.push_marketing_alert_sub_message)
            builder.setNegativeText(R.string.push_marketing_alert_disagree)
            builder.onNegative = MarketingDeclineCallback(declineCallback)
            builder.setPositiveText(R.string.push_marketing_alert_agree)
            builder.onPositive = MarketingAcceptCallback(acceptCallback)
            val dialog = builder.build()
            dialog.setOnCancelListener(DialogDismissListener(declineCallback))
            dialog.setWidthRatio(0.95f)
            dialog.show()
        } else {
            fragment.viewModel.setMarketingAgreed(enabled)
            fragment.viewModel.setPushEnabled(enabled)
            switch.setCheckWithIgnoreEvent(enabled)
        }
    }
}
