/*
 * Builds the login screen by inflating the layout and checking its views by hand into a
 * FormBinding, then wiring click streams, the keep-login toggle and validation on the two input
 * layouts. Data flows both ways with LoginViewModel: the keep-login button starts from its stored
 * state, and values emitted by the view model's id and password streams are written back into the
 * text fields. Each subscription is tied to the activity through bind. A successful result for
 * request code 1002 restarts the app.
 */
package com.velveto.dealer.ui.login

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBindings
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import app.binding.FormBinding
import fentarix.subscribeBy
import app.ui.login.KeepLoginStateListener
import app.ui.login.LoginClickListener
import app.ui.login.LoginViewModel
import app.ui.login.PasswordErrorBinder
import app.ui.login.PasswordInputErrorCallback
import app.ui.login.UserIdErrorBinder
import app.ui.login.UserIdInputErrorCallback
import app.restart.RestartHelper
import app.rx.ClickEvents
import app.scene.FragmentHostActivity
import app.util.bind
import util.buildButtonStyle
import app.util.trampolineToMain

class LoginActivity : FragmentHostActivity<FormBinding, LoginViewModel>() {
    /**
     * Points the fragment host at the FrameLayout bound as layoutContainerScene.
     */
    override val containerId: Int
        get() = R.id.layout_container_scene

    /**
     * Each lookup throws a NullPointerException naming the missing resource. A layout lacking any
     * of the ten views therefore fails here, before anything uses the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_login, null, false)
        val btnKeepLogin = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_keep_login)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_keep_login))
        val btnLogin = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_login)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_login))
        val idText = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.id_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.id_text))
        val layoutContainerScene = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_container_scene)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_container_scene))
        val layoutInputId = ViewBindings.findChildViewById<TextInputExtLayout>(view, R.id.layout_input_id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_input_id))
        val layoutInputPw = ViewBindings.findChildViewById<TextInputExtLayout>(view, R.id.layout_input_pw)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_input_pw))
        val pwText = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.pw_text)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pw_text))
        val viewTxtFindIdAndPw = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_find_id_and_pw)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_txt_find_id_and_pw))
        val viewTxtKeepLogin = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_keep_login)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_txt_keep_login))
        val viewTxtSignUp = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_sign_up)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_txt_sign_up))

        binding = FormBinding(
            view as FrameLayout,
            btnKeepLogin,
            btnLogin,
            idText,
            layoutContainerScene,
            layoutInputId,
            layoutInputPw,
            pwText,
            viewTxtFindIdAndPw,
            viewTxtKeepLogin,
            viewTxtSignUp
        )
        setContentView(binding.root)
        // Called last, so binding and the content view are already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        backPressExitEnabled = true

        // Each of the four views gets its own LoginClickListener, which is given that view, and
        // each subscription is bound to the activity.
        listOf(
            binding.viewTxtKeepLogin,
            binding.btnLogin,
            binding.viewTxtSignUp,
            binding.viewTxtFindIdAndPw
        ).forEach { view ->
            ClickEvents.clicks(this, view)
                .subscribeBy(onNext = LoginClickListener(this, view))
                .bind(this)
        }

        binding.btnKeepLogin.apply {
            // The selected state starts from the view model's stored keep-login value, and later
            // changes are passed to KeepLoginStateListener.
            isSelected = viewModel.isKeepLoginState()
            setOnCheckChangedCallback(KeepLoginStateListener(this@LoginActivity))
        }
        // Both input layouts get a fresh background from the same style builder. Their validator
        // and errorHandler are each built around the layout they belong to, so the id and password
        // rules stay separate.
        binding.layoutInputId.apply {
            background = buildButtonStyle(this@LoginActivity).build()
            validator = UserIdInputErrorCallback(this)
            errorHandler = UserIdErrorBinder(this)
        }
        binding.layoutInputPw.apply {
            background = buildButtonStyle(this@LoginActivity).build()
            validator = PasswordInputErrorCallback(this)
            errorHandler = PasswordErrorBinder(this)
        }
    }

    override fun observeInputs() {
        // Each value emitted by userIdInput replaces the id field's text. If the layout has no
        // edit text, the safe call skips the update.
        viewModel.userIdInput.trampolineToMain().subscribeBy {
            binding.layoutInputId.editText?.setText(it)
        }.bind(this)

        // Values from passwordInput replace the password field's text in the same way.
        viewModel.passwordInput.trampolineToMain().subscribeBy {
            binding.layoutInputPw.editText?.setText(it)
        }.bind(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is acted on, and within it only request code 1002, which restarts the
        // app. Any other code, or a cancelled result, is ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1002 -> RestartHelper.restartApp()
            }
        }
    }

    override fun releaseViews() {}

    /**
     * Created lazily on first access, so one instance serves the whole activity.
     */
    override val viewModel: LoginViewModel by lazy { LoginViewModel() }

}
