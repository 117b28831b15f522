package session

import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import io.reactivex.rxjava3.core.Completable

/** The signed-in dealer's session: a step that goes on only while a dealer token is held. */
object DealerSession {
    fun toCompletable(): Completable = Completable.fromAction {
        if (CacheRegistry.find(UserTokenTemp::class.java)?.get(1L)?.token.isNullOrEmpty()) {
            throw IllegalStateException("No dealer is signed in.")
        }
    }
}
