/*
 * Holds fragment_account's views as read-only constructor properties and adds getter-only aliases
 * over some of them. An alias has no backing field, so each read returns the very view passed to
 * the constructor, with the same type.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView

/** fragment_account's views, with the other names the account's click and field set-up read them by. */
class FragmentAccountBinding(
    private val root: FrameLayout,
    val btnAuthNumber: JgButton, val btnAuthNumberRequest: JgButton, val btnBack: JgImageButton, val btnLogout: JgButton,
    val btnMarketingAgree: JgImageButton, val btnModifyPassword: JgButton, val btnModifyPhone: JgButton,
    val btnUpload: JgButton, val btnWithdraw: JgButton, val inputPwNew: AppCompatEditText,
    val layoutContainerAction: LinearLayout, val layoutContainerAuthNumber: LinearLayout, val layoutContainerPhone: LinearLayout,
    val layoutContainerPhoneNew: LinearLayout, val layoutContainerPw: LinearLayout, val layoutContainerPwNew: LinearLayout,
    val layoutInputAuthNumber: TextInputExtLayout, val layoutInputPhoneNew: TextInputExtLayout,
    val layoutInputPwNew: TextInputExtLayout, val layoutInputPwNewConfirm: TextInputExtLayout, val layoutTopBar: LinearLayout,
    val viewTxtMarketingAgree: JgTextView, val viewTxtPassword: JgTextView, val viewTxtPhone: JgTextView, val viewTxtUserId: JgTextView,
) : ViewBinding {
    val backBtn get() = btnBack
    val changePasswordBtn get() = btnModifyPassword
    val changePhoneBtn get() = btnModifyPhone
    /**
     * sendAuthNumberBtn is the request button and verifyAuthNumberBtn is btnAuthNumber.
     */
    val sendAuthNumberBtn get() = btnAuthNumberRequest
    val verifyAuthNumberBtn get() = btnAuthNumber
    /**
     * marketingLayout is the marketing-agree text view, while the toggle is the btnMarketingAgree
     * image button.
     */
    val marketingLayout get() = viewTxtMarketingAgree
    val marketingToggleBtn get() = btnMarketingAgree
    /**
     * selectBtn is the withdraw button.
     */
    val selectBtn get() = btnWithdraw
    val logoutBtn get() = btnLogout
    val saveBtn get() = btnUpload
    /**
     * phoneLayout reads the new-password input layout and passwordLayout the new-password confirm
     * one; the new phone number's layout is phoneInputLayout.
     */
    val phoneLayout get() = layoutInputPwNew
    val passwordEditText get() = inputPwNew
    val passwordLayout get() = layoutInputPwNewConfirm
    val phoneInputLayout get() = layoutInputPhoneNew

    /**
     * Returns the root with the narrower FrameLayout type.
     */
    override fun getRoot(): FrameLayout = root
}
