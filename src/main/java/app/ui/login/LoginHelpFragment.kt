/*
 * Builds the login help screen: a close button, find-id and find-password buttons, and three text
 * inputs, all bound by hand from the inflated layout. createBinding checks every required child
 * and fails with the missing view's resource name. setupViews then sends each button's clicks to a
 * SubmitClickHandler and runs the setup for the phone, user-id and phone/password fields. The view
 * model is created lazily and holds no state.
 */
package app.ui.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.rx.ClickEvents
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import databinding.LoginHelpBinding
import fentarix.subscribeByObservableDefaults
import app.util.bindTo
import app.util.withContext

class LoginHelpFragment : ContextGatedFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Created the first time viewModel is read, then reused for the life of this fragment.
     */
    private val viewModelLazy = lazy {
        LoginHelpViewModel()
    }

    /**
     * The !! throws NullPointerException while mBinding is null, so read this only while the base
     * class holds a binding.
     */
    override val binding: LoginHelpBinding
        get() = mBinding!! as LoginHelpBinding

    override val viewModel: LoginHelpViewModel
        get() = viewModelLazy.value

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_help
    }

    /**
     * Looks up the six required children in a fixed order and updates id before each lookup, so a
     * failure names the first missing view. The root view must be a FrameLayout, or the cast
     * throws.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        var id = R.id.btn_close
        val btnClose: JgImageButton? = ViewBindings.findChildViewById(view, R.id.btn_close)
        if (btnClose != null) {
            id = R.id.btn_find_id
            val btnFindId: JgButton? = ViewBindings.findChildViewById(view, R.id.btn_find_id)
            if (btnFindId != null) {
                id = R.id.btn_find_password
                val btnFindPassword: JgButton? = ViewBindings.findChildViewById(view, R.id.btn_find_password)
                if (btnFindPassword != null) {
                    id = R.id.layout_input_id_for_pw
                    val layoutInputIdForPw: TextInputExtLayout? =
                            ViewBindings.findChildViewById(view, R.id.layout_input_id_for_pw)
                    if (layoutInputIdForPw != null) {
                        id = R.id.layout_input_phone_for_id
                        val layoutInputPhoneForId: TextInputExtLayout? =
                                ViewBindings.findChildViewById(view, R.id.layout_input_phone_for_id)
                        if (layoutInputPhoneForId != null) {
                            id = R.id.layout_input_phone_for_pw
                            val layoutInputPhoneForPw: TextInputExtLayout? =
                                    ViewBindings.findChildViewById(view, R.id.layout_input_phone_for_pw)
                            if (layoutInputPhoneForPw != null) {
                                return LoginHelpBinding(view as FrameLayout, btnClose, btnFindId, btnFindPassword,
                                        layoutInputIdForPw, layoutInputPhoneForId, layoutInputPhoneForPw)
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, if btn_find_id is absent,
        // id is still R.id.btn_find_id and the message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // Subscribe to the button clicks and bind each subscription to this fragment
        arrayOf(binding.btnClose, binding.btnFindId, binding.btnFindPassword).forEach {
            // Each of the three buttons gets its own click stream, handled by a SubmitClickHandler
            // that is given the button that fired.
            val subscribeByObservableDefaults = ClickEvents.observeClicks(this, it).subscribeByObservableDefaults(
                    onNext = SubmitClickHandler(this, it)
            )
            // Ties this subscription to the fragment.
            subscribeByObservableDefaults.bindTo(this)
        }

        // The field setups run after the click subscriptions, one per input, through withContext.
        withContext(CellPhoneFieldSetup(this))
        withContext(UserIdFieldSetup(this))
        withContext(PhonePasswordFieldSetup(this))
    }

    /**
     * Nothing is observed here, since LoginHelpViewModel declares no members.
     */
    override fun observeViewModel() {
    }



}
