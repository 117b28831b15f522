package app.ui.login

import app.auth.AuthData
import app.cache.CacheRegistry
import app.chat3.ResultMapper
import app.dealer.DealerInfo
import app.error.ModelException
import app.network.ApiFactory
import app.store.BoxStoreHolder
import app.util.toJsonObjects
import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.functions.Action

/**
 * Keeps the configuration the server answered (ConfigEntity 1) and sets the APIs up from its api_url. Kind 1, the
 * start from Splash, goes on only for a signed-in partner: with no stored token it fails with EmptyModelException
 * (Login), and a dealer whose partnership is not done fails with EmptyErrorException (Partnership); the signed-in
 * dealer's info is cached for the screens after.
 */
class ButtonBarBinding(private val config: ConfigEntity, private val kind: Int) : Action {
    override fun run() {
        config.id = 1
        BoxStoreHolder.boxStore.boxFor(ConfigEntity::class.java).put(config)
        ApiFactory.initApis(config)
        if (kind != 1) return
        AuthData.AuthDataLoader.loadStoredToken() ?: throw ModelException.EmptyModelException()
        val dealer = ApiFactory.userApi.fetchUserInfo()
            .toJsonObjects()
            .flatMap { json -> ResultMapper.variantThree.apply(json) as io.reactivex.rxjava3.core.Observable<*> }
            .blockingFirst() as DealerInfo
        CacheRegistry.find(DealerInfo::class.java)?.put(dealer, true)
    }
}
