/*
 * Ignores the click payload; when its captured view is the settings fragment's back button, calls
 * backPressHandlerNav.
 */
package app.alarm

import android.view.View

class BackClickAction(
    private val fragment: AlarmSettingFragment,
    private val view: View
) : (Any) -> Unit {

    override
    fun invoke(p1: Any) {

        view.let {

            when (it) {
                fragment.binding.btnBack -> fragment.backPressHandlerNav()
            }
        }
    }

}
