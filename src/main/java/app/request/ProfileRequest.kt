package app.request

import app.cache.CacheRegistry
import app.dealer.DealerInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The signed-in dealer's profile: the dealer info cached at login (nothing when none is cached). */
object ProfileRequest : Function<Any, Observable<DealerInfo>> {
    override fun apply(any: Any): Observable<DealerInfo> =
        CacheRegistry.find(DealerInfo::class.java)?.dataSubject?.value?.firstOrNull()
            ?.let { Observable.just(it) } ?: Observable.empty()
}
