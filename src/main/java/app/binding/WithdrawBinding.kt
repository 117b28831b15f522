/*
 * Holds fragment_withdraw's views as read-only constructor properties, plus three getter-only
 * aliases that return the same view objects.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView

/** fragment_withdraw's views, with the other names the withdraw screen's click handler reads them by. */
class WithdrawBinding(
    private val root: FrameLayout,
    val btnBack: JgImageButton, val btnLogout: JgButton, val btnWithdraw: JgButton, val layoutContainerAction: LinearLayout,
    val layoutInputPw: TextInputExtLayout, val layoutTopBar: LinearLayout, val viewTxtNotice: JgTextView,
    val viewTxtPhoneNumber: JgTextView, val viewTxtUserId: JgTextView,
) : ViewBinding {
    /**
     * confirmBtn is the back button and conformReservationPassword is the withdraw button; neither
     * alias has a backing field.
     */
    val confirmBtn get() = btnBack
    val conformReservationPassword get() = btnWithdraw
    val logoutBtn get() = btnLogout

    /**
     * Returns the root as FrameLayout.
     */
    override fun getRoot(): FrameLayout = root
}
