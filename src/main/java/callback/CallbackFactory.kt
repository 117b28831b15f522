package callback

import app.auth.AuthTokenRepository
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.error.ElementException
import app.json.JsonHelper
import app.ui.login.LoginViewModel
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * The login answer's jwt_token kept: in the store when keep-login is on, else only in the memory cache for this
 * run. (The work of MultiCallback kind 18 with TaskRunnable kind 8.)
 */
class CallbackFactory(private val viewModel: LoginViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable {
        val element = JsonHelper.findElement(json, "jwt_token")
            ?: return Completable.error(ElementException.ElementNotFoundException())
        val token = JsonHelper.parseString(element.toString())
            ?: return Completable.error(ElementException.ParseObjectException())
        return Completable.fromAction {
            if (viewModel.isKeepLoginState()) {
                AuthTokenRepository.saveToken(AuthTokenRepository.currentToken.copy(token = token), false)
            } else {
                CacheRegistry.find(UserTokenTemp::class.java)?.put(UserTokenTemp(token), false)
            }
        }
    }
}
