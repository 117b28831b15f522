/*
 * Holds the login screen's input subjects and performs the login call. requestLogin puts the id
 * and password into a parameter map, runs it through the request pipeline and response handling,
 * then completes through CallbackFactory. The keep-login state is read from shared preferences.
 */
package app.ui.login

import api.RequestLifecycleState
import callback.CallbackFactory
import app.prefs.SharedPrefs
import relay.Subject
import util.handleResponse
import viewmodel.BaseViewModel
import java.util.HashMap
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

class LoginViewModel : BaseViewModel() {

    val userIdInput: Subject<String> = Subject()
    val passwordInput: Subject<String> = Subject()

    fun isKeepLoginState(): Boolean {
        SharedPrefs.getPreferences(0, "sp_name_login_keep_state")
        // Defaults to true when the key was never written, so keep-login starts enabled until the
        // toggle stores false.
        return SharedPrefs.getPreferences(0, "sp_name_login_keep_state")
                .getBoolean("sp_key_login_keep_state", true)
    }

    /** Keep-login under the name TaskRunnable reads: the token is stored for good, else only held for the session. */
    fun isLoggedIn(): Boolean = isKeepLoginState()

    /**
     * Returns a cold Completable, so nothing is sent until it is subscribed, as the login click
     * flow does inside its concatArray chain.
     */
    fun requestLogin(userId: String, password: String): Completable {

        val params = HashMap<String, String>().apply {
            put("user_id", userId)
            put("pass", password)
        }

        
        // handleResponse runs before CallbackFactory, so the completion step only sees responses
        // that the shared response handling passed on.
        return Observable.just(params)
                .flatMap(RequestLifecycleState.BEFORE_ATTACH)
                .handleResponse()
                .flatMapCompletable(CallbackFactory(this))


    }

}
