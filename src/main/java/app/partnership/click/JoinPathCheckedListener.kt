/*
 * Makes the join path buttons act as a single choice group and writes the chosen path into the
 * view model. The path comes from the text label paired with the checked button. Unchecking clears
 * the path. The free-text input is emptied on every change and is visible only while the etc
 * button is checked.
 */
package app.partnership.click

import android.view.View
import app.ui.deferred.orDefaultChars
import app.ui.deferred.setVisibilityIfChanged
import com.velveto.dealer.ui.partner.PartnershipActivity
import com.velveto.dealer.widget.button.JgImageButton

// Bound reference to PartnershipActivity.onCheckChangedJoinPath.
class JoinPathCheckedListener(
    private val receiver: Any,
) :
    (JgImageButton, Boolean) -> Unit {

    override fun invoke(
        buttonView: JgImageButton,
        isChecked: Boolean
    ) {
        val activity = receiver as PartnershipActivity
        // Every button is deselected first and then only the tapped one takes the new state, so at
        // most one stays selected.
        for (button in activity.getJoinPathButtons()) {
            button.setSelectedIgnoreEvent(false)
        }
        buttonView.setSelectedIgnoreEvent(isChecked)
        if (isChecked) {

            // The etc button, or any unmatched button, gives "", which is passed through
            // orDefaultChars.
            val path: CharSequence = when (buttonView) {
                activity.getBinding().joinPathSecondButton -> {
                    activity.getBinding().joinPathSecondText.text
                }
                activity.getBinding().joinPathThirdButton -> {
                    activity.getBinding().joinPathThirdText.text
                }
                activity.getBinding().joinPathFirstButton -> {
                    activity.getBinding().joinPathFirstText.text
                }
                else -> ""
            }

            activity.getViewModel().setPath(orDefaultChars(path))

        } else {
            activity.getViewModel().setPath("")
        }

        // Clearing the input on every toggle stops earlier typed text from remaining; INVISIBLE
        // keeps its layout space.
        activity.getBinding().joinPathEtcInput.setTextWithIgnoreEvent("")
        if (buttonView == activity.getBinding().joinPathEtcButton && isChecked) {
            activity.getBinding().joinPathEtcInput.setVisibilityIfChanged(View.VISIBLE)
        } else {
            activity.getBinding().joinPathEtcInput.setVisibilityIfChanged(View.INVISIBLE)
        }

    }

}
