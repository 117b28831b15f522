/*
 * Supplies a new AlarmSettingFragment for each navigation request, with its back-press handler
 * enabled.
 */
package app.alarm

import app.base.BindingFragment

internal object SettingsDialogProvider : () -> BindingFragment {
    override fun invoke(): BindingFragment {
        return AlarmSettingFragment().also {
            it.backPressHandler.isEnabled = true
        }
    }
}
