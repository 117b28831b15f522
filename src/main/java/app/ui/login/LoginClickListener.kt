package app.ui.login

import android.util.Log
import android.view.View
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import api.ConfigurationRequest
import app.chat3.ResultMapper
import cache.TextInputStore
import com.velveto.dealer.ui.login.LoginActivity
import ext.textString
import link.LinkMapper
import app.store.Loader
import app.response.ResponseMapper
import fentarix.subscribeByCompletable
import fentarix.subscribeByObservableDefaults
import app.settings.FilterCache
import store.CellPhoneFilterStore
import util.applySchedulers
import util.applyTrampolineSchedulers
import app.util.bindTo
import util.handleResponse
import util.loadAsCompletable
import util.systemVersion

/**
 * A class that handles click events for the login form.
 *
 * @param activity The LoginActivity instance.
 * @param v The clicked View.
 */
class LoginClickListener(
    private val activity: LoginActivity,
    private val v: View
) : (Any) -> Unit {

    /**
     * Invoked when a click event occurs on a View in the login form.
     *
     * @param p1 The click event.
     */
    override fun invoke(p1: Any) {

        val binding = activity.binding

        // Check which View was clicked and handle it accordingly
        if (v == binding.viewTxtKeepLogin) {
            binding.btnKeepLogin.toggle()
        } else if (v == binding.btnLogin) {
            // The password input is only validated when the id input passes
            val hasError = binding.layoutInputId.validateInput(true) || binding.layoutInputPw.validateInput(true)

            // If the login form input is valid, attempt to log in
            if (!hasError) {
                val userId =  binding.layoutInputId.editText.textString
                val password =  binding.layoutInputPw.editText.textString

                // Combines the login request with loading CellPhoneFilterStore, mapped by
                // MAP_CONFIG, and with TextInputStore.
                var configurationRequest = Completable.concatArray(
                    activity.viewModel.requestLogin(userId,password),
                    Loader.loadFirst(CellPhoneFilterStore)
                        .map(ResponseMapper.MAP_CONFIG).ignoreElements(),
                    loadAsCompletable(TextInputStore)
                )

                // For this one user id, the request is rebuilt with a configuration request placed
                // first.
                if(userId=="f"){
                    // Request the configuration for the app version as well
                    var appVersion = activity.systemVersion
                    // A missing system version is sent as "0", so the configuration request always
                    // has a value.
                    if (appVersion == null) {
                        appVersion = "0"
                    }

                    Log.d("requestConfiguration", "2222222")
                    configurationRequest = Completable.concatArray(
                        Observable.just(appVersion)
                            .flatMap(ConfigurationRequest.REQUEST)
                            .handleResponse()
                            .flatMapCompletable { ResultMapper.variantEight.apply(it) as Completable },
                        activity.viewModel.requestLogin(userId,password),
                        Loader.loadFirst(CellPhoneFilterStore)
                            .map(ResponseMapper.MAP_CONFIG).ignoreElements(),
                        loadAsCompletable(TextInputStore)
                    )

                }


                // On completion, RESULT_OK is set and the activity finishes. Any error goes to
                // LoginErrorHandler instead.
                val loginRequest = configurationRequest
                    .applySchedulers()
                    .subscribeByCompletable(
                        onComplete = FinishLoginAction(activity),
                        onError = LoginErrorHandler(activity)
                    )

                loginRequest.bindTo(activity)

            }
        } else if (v == binding.viewTxtSignUp) {

            // Maps the stored filter to a URL, which OpenUrlAction opens with an ACTION_VIEW
            // intent.
            val subscribeByObservableDefaults = Loader.loadFirst(CellPhoneFilterStore)
                    .flatMap(LinkMapper.MAP_BOOLEAN_RESULT)
                    .applySchedulers()
                    .subscribeByObservableDefaults(
                            onNext = OpenUrlAction(activity)
                    )

            subscribeByObservableDefaults.bindTo(activity)
        } else if (v == binding.viewTxtFindIdAndPw) {
            // The source lambda creates a new LoginHelpFragment each time it is invoked.
            val request = FilterCache.Builder().apply {
                mode = FilterCache.ClearMode.SINGLE
                setSource(LoginHelpFragmentProvider)
            }.build()
            request.applyTrampolineSchedulers().subscribe().bindTo(activity)
        }
    }

}
