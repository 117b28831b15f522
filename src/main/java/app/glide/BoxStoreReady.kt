package app.glide

import app.auth.AuthData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** DispatchTask kind 3's step under the name ApplyFragment gives it: the signed-in dealer's auth data, an error without it. */
object BoxStoreReady : Function<Boolean, Observable<AuthData>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(ready: Boolean): Observable<AuthData> = DispatchTask.CASE_3.apply(ready) as Observable<AuthData>
}
