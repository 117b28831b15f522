/*
 * Shows the signed-in account and switches its password and phone sections between a read-only
 * layout and an edit layout. createBinding looks up every child view and builds the binding.
 * initView wires the clicks, sets up the fields and resets both sections to the default layout.
 * observeData draws each DataAccountInfo that the view model emits, on the main thread. loadData
 * runs the view model's event output, and every subscription is tied to the fragment with
 * bind(this).
 */
package app.account

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.FragmentAccountBinding
import app.rx.ClickEvents
import app.ui.deferred.setVisibilityIfChanged
import app.util.bind
import app.util.buildButtonStyle
import app.util.ioToMainCompletable
import app.util.toLazy
import app.util.trampolineToMain
import app.util.withContext
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.data.user.account.DataAccountInfo
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import fentarix.subscribeBy

class AccountFragment : ContextGatedFragment() {

    /**
     * Both setMode and setPhoneStep use these values; any other value, such as 3, hides both
     * containers of a section.
     */
    private companion object {
        const val MODE_DEFAULT = 1
        const val MODE_EDIT = 2
    }

    override val viewModel: AccountState by toLazy { AccountState() }
    /**
     * Holds the last value passed to setMode; setPhoneStep does not change it.
     */
    var mode           = MODE_DEFAULT
        /**
         * Renaming the JVM setter avoids a signature clash with the fun setMode(Int) declared
         * below.
         */
        @JvmName("modeValue") set

    /**
     * viewBinding!! throws when no binding exists yet, so read this only after createBinding has
     * run.
     */
    override val binding: FragmentAccountBinding
        get() = viewBinding!! as FragmentAccountBinding

    override fun getLayoutId(): Int = R.layout.fragment_account

    /**
     * The property getter for viewModel already takes the JVM name getViewModel, so this function
     * is renamed to avoid the clash.
     */
    @JvmName("accountState") fun getViewModel(): AccountState = viewModel

    fun requireBinding(): FragmentAccountBinding = binding

    /**
     * Reads id after the run block to name the view that was not found, so each id assignment must
     * come before its lookup. For example, if btn_back is missing, the block exits with id =
     * R.id.btn_back.
     */
    override fun createBinding(view: View, bundle: Bundle?): ViewBinding {
        var id = R.id.btn_auth_number
        // every required child is looked up in order; the first missing one is reported below
        run {
            val btnAuthNumber = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_auth_number_request
            val btnAuthNumberRequest = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_back
            val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, id) ?: return@run
            id = R.id.btn_logout
            val btnLogout = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_marketing_agree
            val btnMarketingAgree = ViewBindings.findChildViewById<JgImageButton>(view, id) ?: return@run
            id = R.id.btn_modify_password
            val btnModifyPassword = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_modify_phone
            val btnModifyPhone = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_upload
            val btnUpload = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.btn_withdraw
            val btnWithdraw = ViewBindings.findChildViewById<JgButton>(view, id) ?: return@run
            id = R.id.input_pw_new
            val inputPwNew = ViewBindings.findChildViewById<AppCompatEditText>(view, id) ?: return@run
            id = R.id.layout_container_action
            val layoutContainerAction = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_container_auth_number
            val layoutContainerAuthNumber = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_container_phone
            val layoutContainerPhone = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_container_phone_new
            val layoutContainerPhoneNew = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_container_pw
            val layoutContainerPw = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_container_pw_new
            val layoutContainerPwNew = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_input_auth_number
            val layoutInputAuthNumber = ViewBindings.findChildViewById<TextInputExtLayout>(view, id) ?: return@run
            id = R.id.layout_input_phone_new
            val layoutInputPhoneNew = ViewBindings.findChildViewById<TextInputExtLayout>(view, id) ?: return@run
            id = R.id.layout_input_pw_new
            val layoutInputPwNew = ViewBindings.findChildViewById<TextInputExtLayout>(view, id) ?: return@run
            id = R.id.layout_input_pw_new_confirm
            val layoutInputPwNewConfirm = ViewBindings.findChildViewById<TextInputExtLayout>(view, id) ?: return@run
            id = R.id.layout_top_bar
            val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.view_txt_marketing_agree
            val viewTxtMarketingAgree = ViewBindings.findChildViewById<JgTextView>(view, id) ?: return@run
            id = R.id.view_txt_password
            val viewTxtPassword = ViewBindings.findChildViewById<JgTextView>(view, id) ?: return@run
            id = R.id.view_txt_phone
            val viewTxtPhone = ViewBindings.findChildViewById<JgTextView>(view, id) ?: return@run
            id = R.id.view_txt_user_id
            val viewTxtUserId = ViewBindings.findChildViewById<JgTextView>(view, id) ?: return@run
            // The root view is cast to FrameLayout, so a layout with any other root type fails
            // here with a ClassCastException.
            return FragmentAccountBinding(
                view as FrameLayout, btnAuthNumber,
                btnAuthNumberRequest, btnBack, btnLogout, btnMarketingAgree,
                btnModifyPassword, btnModifyPhone, btnUpload, btnWithdraw,
                inputPwNew, layoutContainerAction, layoutContainerAuthNumber, layoutContainerPhone, layoutContainerPhoneNew,
                layoutContainerPw, layoutContainerPwNew, layoutInputAuthNumber, layoutInputPhoneNew,
                layoutInputPwNew, layoutInputPwNewConfirm, layoutTopBar, viewTxtMarketingAgree,
                viewTxtPassword, viewTxtPhone, viewTxtUserId
            )
        }
        // Turns the numeric id into its full resource name so the exception shows which view is
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Each of the nine clickable views gets its own ButtonClickAction that holds that view, so a
     * single handler type can tell the buttons apart.
     */
    override fun initView(bundle: Bundle?) {

        // listeners
        listOf<View>(
            binding.btnBack,
            binding.btnModifyPassword,
            binding.btnModifyPhone,
            binding.btnAuthNumberRequest,
            binding.btnAuthNumber,
            binding.viewTxtMarketingAgree,
            binding.btnWithdraw,
            binding.btnLogout,
            binding.btnUpload
        ).forEach { view ->
            ClickEvents.observeClicks(this, view)
                .subscribeBy(onNext = ButtonClickAction(this, view))
                .bind(this)
        }

        // initial configurations
        binding.btnWithdraw.paintFlags = binding.btnWithdraw.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The marketing toggle reports check changes through this callback rather than through the
        // click stream above.
        binding.btnMarketingAgree.setOnCheckChangedCallback(MarketingToggleAction(this))

        // The password fields are set up first, then the two phone initializers, in this order.
        withContext(PasswordFieldsInitializer(this))
        withContext(PhoneFieldInitializer(this))
        withContext(PhoneFieldSetup(this))

        // Both read-only text views get their background from the shape of one button style built
        // from the context.
        withContext { context ->
            val style = buildButtonStyle(context)
            binding.viewTxtPassword.background = style.shape
            binding.viewTxtPhone.background = style.shape
        }

        // Starts in the read-only layout, and setMode also empties the new-password inputs.
        setMode(MODE_DEFAULT)

        // Shows the current-phone container and hides the new-phone and auth-number containers,
        // with their inputs emptied.
        setPhoneStep(MODE_DEFAULT)
    }

    /**
     * trampolineToMain delivers each DataAccountInfo on the main thread before it touches the
     * views.
     */
    override fun observeData() {
        viewModel.stateSubject.trampolineToMain()
            .subscribeBy(onNext = ::onNextAccountInfo)
            .bind(this)
    }

    /**
     * The password is always shown as eight asterisks, whatever the account holds.
     */
    private fun onNextAccountInfo(info: DataAccountInfo) {
        binding.viewTxtUserId.text = info.userId
        binding.viewTxtPassword.text = "********"
        binding.viewTxtPhone.text = info.phoneNumber
        // The toggle's selected state comes from isMarketingOn() through setSelectedIgnoreEvent,
        // not through a user tap.
        binding.btnMarketingAgree.setSelectedIgnoreEvent(info.isMarketingOn())
    }

    /**
     * Only errors are handled here and go to ApiExceptionCallback; the loaded info reaches the
     * screen through stateSubject in observeData.
     */
    override fun loadData(){
        viewModel.getEventOutput().ioToMainCompletable()
            .subscribeBy(onError = ApiExceptionCallback(this))
            .bind(this)
    }

    override fun onRelease() {

    }

    /**
     * Calling setMode(MODE_EDIT) hides the current-password container, shows the new one and
     * clears both new-password inputs. Every call clears them, so switching modes throws away
     * typed text.
     */
    fun setMode(newMode: Int) {
        mode = newMode

        binding.layoutContainerPw.setVisibilityIfChanged(if (newMode == MODE_DEFAULT) View.VISIBLE else View.GONE)
        binding.layoutContainerPwNew.setVisibilityIfChanged(if (newMode == MODE_EDIT) View.VISIBLE else View.GONE)

        binding.layoutInputPwNew.setTextWithIgnoreEvent("")
        binding.layoutInputPwNewConfirm.setTextWithIgnoreEvent("")
    }

    /**
     * For step MODE_EDIT, the new-phone and auth-number containers become visible and the
     * current-phone container is hidden. Both inputs are emptied on every call.
     */
    fun setPhoneStep(step: Int) {
        binding.layoutContainerPhone.setVisibilityIfChanged(if (step == MODE_DEFAULT) View.VISIBLE else View.GONE)
        binding.layoutContainerPhoneNew.setVisibilityIfChanged(if (step == MODE_EDIT) View.VISIBLE else View.GONE)

        binding.layoutInputPhoneNew.setTextWithIgnoreEvent("")
        binding.layoutContainerAuthNumber.setVisibilityIfChanged(if (step == MODE_EDIT) View.VISIBLE else View.GONE)

        binding.layoutInputAuthNumber.setTextWithIgnoreEvent("")
    }
}
