package app.chat3

import app.auth.AuthData
import app.cache.CacheRegistry
import app.deal.DealData
import app.dealer.DealerInfo
import app.error.EntityException
import app.json.JsonHelper
import app.util.CoreUtilsKt
import app.util.ObservableFactoryKt
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The chat list's deal steps: the signed-in dealer, then (after the deal call) the dealer's deals cached, so that
 * each channel finds its deal by the uuid in its data.
 */
object ChatMapper {
    /** The signed-in dealer's auth data; none signed in ends the chain with EmptyModelException (DispatchTask kind 3). */
    @JvmField
    val authData = Function<Boolean, Observable<AuthData>> {
        AuthData.AuthDataLoader.parseAuthData()?.let { Observable.just(it) } ?: ObservableFactoryKt.newSource()
    }

    /** The cached DealerInfo of that dealer; no cache table or no entry is an error (DispatchTask kind 6). */
    @JvmField
    val dealerInfo = Function<AuthData, Observable<DealerInfo>> { auth ->
        val cache = CacheRegistry.find(DealerInfo::class.java)
            ?: return@Function CoreUtilsKt.toObservable(EntityException.cacheTableException(DealerInfo::class.java))
        cache[auth.uid]?.let { Observable.just(it) }
            ?: CoreUtilsKt.toObservable(EntityException.entityNotFoundException(DealerInfo::class.java))
    }

    /** The answer's deals ({total, deals}) go into the DealData cache, published once. */
    @JvmField
    val toChannelList = Function<JsonObject, Completable> { json ->
        Completable.fromAction {
            val deals = JsonHelper.fromJson(json, DealData.DealList::class.java, null)?.getDeals().orEmpty()
            CacheRegistry.find(DealData::class.java)?.putAll(deals, true)
        }
    }
}
