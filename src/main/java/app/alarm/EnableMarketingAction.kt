/*
 * Accept action for the marketing consent dialog: turns push and marketing agreement on through
 * the fragment's view model, checks the switch, then dismisses the dialog if one was passed.
 */
package app.alarm

import app.ui.BaseDialog
import com.velveto.dealer.widget.button.JgSwitch

class EnableMarketingAction(
    private val fragment: AlarmSettingFragment,
    private val switch: JgSwitch,
) : (BaseDialog<*>?) -> Unit {
    override fun invoke(dialog: BaseDialog<*>?) {
        fragment.viewModel.setPushEnabled(true)
        fragment.viewModel.setMarketingAgreed(true)
        switch.setCheckWithIgnoreEvent(true)
        dialog?.dismiss()
    }
}
