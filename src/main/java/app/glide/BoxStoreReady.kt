package app.glide

import app.auth.AuthData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The step ApplyFragment names (DispatchTask kind 3 is its twin, but answers an error without auth data): the signed-in dealer's auth data, nothing without it. */
object BoxStoreReady : Function<Boolean, Observable<AuthData>> {
    override fun apply(ready: Boolean): Observable<AuthData> =
        AuthData.AuthDataLoader.parseAuthData()?.let { Observable.just(it) } ?: Observable.empty()
}
