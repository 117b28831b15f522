package app.ui.login

import app.auth.AuthData
import app.cache.CacheRegistry
import app.dealer.DealerInfo
import app.error.ErrorWrapperException
import app.error.ModelException
import app.json.JsonHelper
import app.network.ApiFactory
import app.store.BoxStoreHolder
import app.util.toJsonObjects
import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.functions.Action

/**
 * Keeps the configuration the server answered (ConfigEntity 1) and sets the APIs up from its api_url. Kind 1, the
 * start from Splash, goes on only for a signed-in partner: with no stored token it fails with EmptyModelException
 * (Login), and a dealer whose partnership is not done (partner_join false) fails with EmptyErrorException
 * (Partnership); a partner's dealer_info goes to the DealerInfo cache.
 */
class ButtonBarBinding(private val config: ConfigEntity, private val kind: Int) : Action {
    override fun run() {
        config.id = 1
        BoxStoreHolder.store.boxFor(ConfigEntity::class.java).put(config)
        ApiFactory.initApis(config)
        if (kind != 1) return
        AuthData.AuthDataLoader.loadStoredToken() ?: throw ModelException.EmptyModelException()
        // blockingFirst wraps a checked error in a plain RuntimeException: Splash picks its screen by the error's own type.
        val user = try { ApiFactory.userApi.fetchUserInfo().toJsonObjects().blockingFirst() }
            catch (e: RuntimeException) { throw e.cause?.takeIf { e.javaClass == RuntimeException::class.java } ?: e }
        if (JsonHelper.getElement(user, "partner_join")?.asBoolean != true) throw ErrorWrapperException.EmptyErrorException()
        // The partner's dealer record, which the tabs and the chat sign-in read from the cache.
        val dealer = JsonHelper.fromJsonTree(JsonHelper.getElement(user, "dealer_info"), DealerInfo::class.java, null)
        if (dealer != null) CacheRegistry.find(DealerInfo::class.java)?.put(dealer, true)
    }
}
