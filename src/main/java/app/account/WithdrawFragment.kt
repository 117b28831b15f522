/*
 * A fragment for the withdrawal screen. loadData chains the STARTUP request and its response check
 * and hands the result to AccountStateUpdater for the state holder. observeData copies account
 * info from the holder's messageSubject into the user id and phone text views. setupViews wires
 * button clicks, the password field and the notice text. The lazily created holder is returned by
 * both getViewModel and viewModel, so the dialog action and the observers share one instance.
 * Every subscription is added to the fragment with addTo.
 */
package app.account

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.api.ApiRequests
import app.api.ResponseChecks
import app.binding.WithdrawBinding
import app.restart.RestartHelper
import app.rx.ClickEvents
import app.state.AccountStateUpdater
import app.text.HtmlUtils
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import app.util.addTo
import app.util.onIo
import app.util.onMain
import app.util.runWithContext
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.data.user.account.DataAccountInfo
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import error.handleApiException
import fentarix.subscribeByCompletable
import fentarix.subscribeByObservable
import stream.Source

class WithdrawFragment : ContextGatedFragment() {
    private val accountViewModel by lazy { AccountStateHolder() }

    override fun getLayoutId(): Int = R.layout.fragment_withdraw
    /**
     * JvmName is needed because the viewModel property below also compiles to a parameterless
     * getter named getViewModel, and without the rename the two would clash on the JVM.
     */
    @JvmName("accountStateHolder") fun getViewModel(): AccountStateHolder  = accountViewModel

    override val viewModel: AccountStateHolder get() = accountViewModel

    override val binding: WithdrawBinding get() = mBinding as WithdrawBinding

    override fun loadData() {
        val viewModel = getViewModel()
        Source.just(true)
            .then(ApiRequests.STARTUP)
            .then(ResponseChecks.STARTUP)
            .onIo()
            .thenComplete(AccountStateUpdater(viewModel))
            .onMain()
            .subscribeByCompletable(onError = this::handleApiException)
            .addTo(this)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // filterNotNull drops any button the binding holds as null, and each remaining view gets
        // its own click subscription handled by ViewClickHandler.
        sequenceOf<View>(binding.btnBack, binding.btnWithdraw, binding.btnLogout).filterNotNull().forEach { view ->
            ClickEvents.clicks(this@WithdrawFragment, view)
                .subscribeByObservable(onNext = ViewClickHandler(this@WithdrawFragment, view))
                .addTo(this@WithdrawFragment)
        }

        runWithContext(PasswordInputInitializer(this@WithdrawFragment))

        // The notice format receives three color arguments in the order black, hint, black, and
        // the formatted text is parsed as HTML with flag 0.
        runWithContext { c ->
            val black = ResourceUtils.getColor(c, R.color.color_black)
            val hint = ResourceUtils.getColor(c, R.color.theme_color_hint)
            val format = ResourceUtils.getString(c, R.string.account_withdraw_notice_1).orDefaultChars()
            binding.viewTxtNotice.text = HtmlUtils.fromHtml(String.format(format, black, hint, black), 0)
        }
    }

    /**
     * Restarts the app only after the holder's logout Completable completes.
     */
    fun logout() {
        getViewModel().logout()
            .onMain()
            .subscribeByCompletable(onComplete = {
                RestartHelper.restartApp()
            })
            .addTo(this@WithdrawFragment)
    }

    override fun observeData() {
        getViewModel().messageSubject
            .onMain()
            .subscribeByObservable(onNext = this::onNextAccountInfo)
            .addTo(this@WithdrawFragment)
    }

    private fun onNextAccountInfo(info: DataAccountInfo) {
        binding.viewTxtUserId.text = info.userId
        binding.viewTxtPhoneNumber.text = info.phoneNumber
    }

    override fun onRelease() {}

    /**
     * Looks up each child in WithdrawBinding's constructor order. The root view must be a
     * FrameLayout, or the cast throws ClassCastException.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): WithdrawBinding {
        // Fails on the first missing view, naming its resource
        fun <T : View> requireChild(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        return WithdrawBinding(
            view as FrameLayout,
            requireChild<JgImageButton>(R.id.btn_back),
            requireChild<JgButton>(R.id.btn_logout),
            requireChild<JgButton>(R.id.btn_withdraw),
            requireChild<LinearLayout>(R.id.layout_container_action),
            requireChild<TextInputExtLayout>(R.id.layout_input_pw),
            requireChild<LinearLayout>(R.id.layout_top_bar),
            requireChild<JgTextView>(R.id.view_txt_notice),
            requireChild<JgTextView>(R.id.view_txt_phone_number),
            requireChild<JgTextView>(R.id.view_txt_user_id)
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
