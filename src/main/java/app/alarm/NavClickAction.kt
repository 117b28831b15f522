/*
 * Click handler bound to one PushFragment view, with the payload ignored. The back button
 * navigates back, the settings button opens the alarm settings screen, and any other view does
 * nothing.
 */
package app.alarm

import android.view.View
import app.navigation.NavigationRequest

class NavClickAction(
    private val fragment: PushFragment,
    private val view: View
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        view.let {

            when (it) {
                fragment.binding.btnBack -> fragment.backPressHandlerNav()
                fragment.binding.btnSetting -> {
                    val builder = NavigationRequest.Builder()
                    builder.setMode(NavigationRequest.Mode.SINGLE)
                    builder.setFragmentProvider(SettingsDialogProvider)
                    // SINGLE mode with SettingsDialogProvider opens an AlarmSettingFragment, and
                    // the subscription is added to the fragment through addToParent.
                    builder.build().task().subscribe().addToParent(fragment)
                }
            }
        }
    }
}
