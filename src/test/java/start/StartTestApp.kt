package start

import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import app.cache.ItemCache
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.restart.RestartHelper
import app.store.BoxStoreHolder
import android.app.Application
import com.velveto.dealer.data.auth.AuthTokenEntityInfo
import com.velveto.dealer.data.config.ConfigEntityInfo
import com.velveto.dealer.data.deeplink.DeepLinkEntityInfo
import io.objectbox.BoxStoreBuilder
import io.objectbox.ModelBuilder

/**
 * The start-job part of JgApp.onCreate (JgApp stays left out until the chat, deal and push areas compile; no Firebase): the
 * static contexts, the ObjectBox store with the start entities (JgApp's ids), the config API at the dealer.api.url
 * setting, the token cache.
 */
class StartTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        RestartHelper.application = this
        SharedPrefs.context = this
        val model = ModelBuilder().apply {
            lastEntityId(5, 2043774352837306417)
            lastIndexId(0, 0)
            lastRelationId(0, 0)
            entity("AuthTokenEntity").apply {
                id(3, 1513052302557707826); lastPropertyId(2, 1794004220528169596)
                property("id", 6).id(1, 64139152602143833).flags(129)
                property("token", 9).id(2, 1794004220528169596)
            }.entityDone()
            entity("ConfigEntity").apply {
                id(2, 8408638769987252679); lastPropertyId(13, 3874043061093067110)
                property("id", 6).id(1, 2131335505452240375).flags(129)
                listOf(
                    Triple("hasLatestAppVersion", 1, 6448298539321000059), Triple("isForceUpdate", 1, 3648533237800374461),
                    Triple("latestAppVersion", 9, 1983556484459920772), Triple("latestDataVersion", 6, 6984406990544994691),
                    Triple("apiUrlVal", 9, 3340603857437673209), Triple("joinUrl", 9, 4123558920597411205),
                    Triple("homeUrl", 9, 2995844227784354605), Triple("termsOfUseUrl", 9, 3625525074395955890),
                    Triple("privacyUrl", 9, 681597679963471139), Triple("howToUseUrl", 9, 6098873013368294673),
                    Triple("dealNoticeUrl", 9, 2962921508811345701), Triple("warningAndPricingUrl", 9, 3874043061093067110),
                ).forEachIndexed { i, (name, type, uid) -> property(name, type).id(i + 2, uid) }
            }.entityDone()
            entity("DeepLinkEntity").apply {
                id(5, 2043774352837306417); lastPropertyId(3, 3420053688246239052)
                property("id", 6).id(1, 8999343578925241347).flags(129)
                property("typeValue", 5).id(2, 1458914008680587445).flags(2)
                property("payload", 9).id(3, 3420053688246239052)
            }.entityDone()
        }.build()
        BoxStoreHolder.store = BoxStoreBuilder(model).apply {
            entity(AuthTokenEntityInfo.instance)
            entity(ConfigEntityInfo.instance)
            entity(DeepLinkEntityInfo.__INSTANCE)
        }.androidContext(this).build()
        val baseUrl = System.getProperty("dealer.api.url") ?: "https://api.example/api/v3/dealer/"
        ApiFactory.configApi = ApiFactory.getRetrofit(baseUrl, false).create(app.api.ConfigApi::class.java)
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
    }
}
