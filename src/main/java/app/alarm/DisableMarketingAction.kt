/*
 * Decline action for the marketing consent dialog: turns push and marketing agreement off through
 * the fragment's view model, unchecks the switch, then dismisses the dialog if one was passed.
 */
package app.alarm

import app.ui.BaseDialog
import com.velveto.dealer.widget.button.JgSwitch

class DisableMarketingAction(
    private val fragment: AlarmSettingFragment,
    private val switch: JgSwitch,
) : (BaseDialog<*>?) -> Unit {
    override fun invoke(dialog: BaseDialog<*>?) {
        fragment.viewModel.setPushEnabled(false)
        fragment.viewModel.setMarketingAgreed(false)
        switch.setCheckWithIgnoreEvent(false)
        dialog?.dismiss()
    }
}
