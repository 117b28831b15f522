/*
 * Runs the startup sequence: check login, show the push-marketing consent dialog, follow any deep
 * link, then load configuration. onPostCreate checks the login state and reaches
 * checkPushMarketing on every outcome, first resetting the login state when the check fails with
 * EmptyModelException. checkPushMarketing either shows the dialog, whose actions take over, or
 * calls startWithDelay, which waits on the deep-link source and then calls fetchConfiguration.
 * Configuration results go to ConfigSuccessAction or ConfigErrorAction. handleStartupError maps
 * failure types to the login screen, an error dialog, the partner screen or a generic error
 * display.
 */
package com.velveto.dealer.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.chat3.ChatTaskMapper
import app.chat3.ResultMapper
import app.chat3.TokenMapper
import app.core.AppContext
import app.dialog.ConfirmDialog
import app.error.ErrorWrapperException.EmptyErrorException
import app.error.ModelException.EmptyModelException
import app.error.ModelException.ModelInitException
import app.error.ModelException.WrappedModelException
import error.showError
import app.restart.RestartHelper
import app.util.ResourceUtils
import app.util.bind
import app.util.ioToMain
import app.util.toJsonObjects
import app.util.versionName
import com.velveto.dealer.R
import app.scene.BaseActivity
import com.velveto.dealer.databinding.ActivitySplashBinding
import com.velveto.dealer.ui.login.LoginActivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity<ActivitySplashBinding, Notifier>() {

    override fun releaseViews() = Unit

    override fun observeScene() = Unit

    override fun observeInputs() = Unit

    override val viewModel by lazy { Notifier() }

    /**
     * Registered in onSetup, during creation, because the Activity Result API rejects registration
     * once the activity is started; handleStartupError launches login through it, so onSetup must
     * have run first.
     */
    private lateinit var INTENT_REQ_CODE_LOGIN: ActivityResultLauncher<Intent>

    override fun onSetup(savedInstanceState: Bundle?) {
        backPressExitEnabled = true

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        INTENT_REQ_CODE_LOGIN = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            LoginResultCallback(this)
        )
        // A new Any() never equals an earlier value, so each creation stores a distinct marker.
        RestartHelper.currentPid.value = Any()
    }

    /**
     * Other request codes and non-OK results do nothing here beyond the base handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the partner sign-up: the start runs again, now for a partner.
        if (requestCode == 1002 && resultCode == RESULT_OK) fetchConfiguration()
    }

    /** push marketing alert */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs once per start; coming back from Login, LoginResultCallback goes on with the
        // configuration.
        Observable.just(true)
            .flatMap(ResultMapper.checkLoginState)
            .ioToMain()
            .subscribeBy(
                onError = { error ->
                    when (error) {
                        is EmptyModelException -> {
                            // The dialog check waits until the reset of the stored login state
                            // completes.
                            viewModel.resetLoginState().ioToMain()
                                .subscribeBy(onComplete = { checkPushMarketing() })
                                .bind(this)
                        }
                        else -> checkPushMarketing()
                    }
                },
                onComplete = this::checkPushMarketing
            ).bind(this)

    }

    fun checkPushMarketing() {
        AppContext.context.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE)
        val prefs =
            AppContext.context.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE)
        // The flag defaults to false, so the dialog shows on any start where the flag was never
        // written true; this method itself never writes it.
        if (!prefs.getBoolean("sp_key_push_marketing_show_dialog", false)) {
            ConfirmDialog.Builder(this).apply {
                setTitle(R.string.push_marketing_alert_title)
                setMessage(R.string.push_marketing_alert_message)
                subMessage = this@SplashActivity.getText(R.string.push_marketing_alert_sub_message)
                setNegativeText(R.string.push_marketing_alert_disagree)
                onNegative = DisagreeAction(this@SplashActivity)
                setPositiveText(R.string.push_marketing_alert_agree)
                onPositive = AgreeAction(this@SplashActivity)
            }.build().apply {
                // Both cancel settings are turned off, leaving the two button handlers to decide
                // what happens next.
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setWidthRatio(0.95f)
            }.show()
        } else {
            startWithDelay()
        }
    }

    fun startWithDelay() {
        // fetchConfiguration runs once per item the deep-link callback emits, each delayed 500 ms;
        // with a null intent the source is empty and nothing follows.
        val deepLinkSource = intent?.let { deepLinkIntent ->
            Observable.just(deepLinkIntent).flatMap(DeepLinkCallback(deepLinkIntent))
        } ?: Observable.empty()
        deepLinkSource.delay(500L, TimeUnit.MILLISECONDS)
            .ioToMain()
            .subscribeBy(onNext = { fetchConfiguration() })
            .bind(this)
    }

    fun fetchConfiguration() {
        // A null version name falls back to "0".
        val versionData = this.versionName() ?: "0"

        // The version string goes through the stored-token lookup and JSON conversion into a
        // completable token-update step; only completion or an error reaches the handlers, never
        // values.
        Observable.just(versionData)
            .flatMap(TokenMapper.loadStoredToken)
            .toJsonObjects()
            .flatMapCompletable(ChatTaskMapper.prepareGfcmTokenUpdate)
            .ioToMain()
            .subscribeBy(
                onComplete = ConfigSuccessAction(this),
                onError = ConfigErrorAction(this)
            )
            .bind(this)
    }

    companion object {
        /** No flags (MultiCallback's login-result callback reads it). */
        const val DEFAULT_FLAG = 0

        /**
         * Takes the activity as an argument, so callers need only a SplashActivity reference;
         * cases are checked top to bottom, and any unmatched error goes to showError.
         */
        fun handleStartupError(target: SplashActivity, error: Throwable) {
            when (error) {
                is EmptyModelException -> {
                    target.INTENT_REQ_CODE_LOGIN.launch(
                        Intent(target, LoginActivity::class.java)
                    )
                }
                is ModelInitException -> {
                    ConfirmDialog.Builder(target).apply {
                        setTitle(R.string.network_error)
                        // Formatting with "%s" yields the message itself, or an empty string when
                        // it is null.
                        message = "%s".format(error.message ?: "")
                        setPositiveText(R.string.cm_ok)
                        onPositive = NetworkErrorAction(target)
                    }.build().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }.show()
                }
                is WrappedModelException -> {
                    ConfirmDialog.Builder(target).apply {
                        setTitle(R.string.network_fail)
                        // The cause picks the text: a SocketTimeoutException gets the timeout
                        // message, an UnknownHostException gets the unknown-host one, and any
                        // other cause, including null, gets the common one.
                        message = when (error.cause) {
                            is SocketTimeoutException ->
                                ResourceUtils.getText(R.string.network_fail_timeout).toString()
                            is UnknownHostException ->
                                ResourceUtils.getText(R.string.network_fail_unknown_host).toString()
                            else -> ResourceUtils.getText(R.string.network_fail_common).toString()
                        }
                        setPositiveText(R.string.cm_ok)
                        onPositive = NetworkFailAction(target)
                    }.build().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                    }.show()
                }
                is EmptyErrorException -> {
                    // Request code 1002 goes through the older result path. onActivityResult runs
                    // the start again on RESULT_OK.
                    target.startActivityForResult(
                        Intent().setClassName(target, "com.velveto.dealer.ui.partner.PartnershipActivity"),
                        1002
                    )
                }
                else -> target.showError(error)
            }
        }
    }
}
