/*
 * Reads and writes auth token entities in the shared object box store, where id 1 holds the
 * current token. Lookups can run directly or deferred through an Observable, and saves can also
 * push every stored token to subscribers of authTokensCache.
 */
package app.auth

import app.store.BoxStoreHolder
import app.store.Loader
import com.velveto.dealer.data.auth.AuthTokenEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

object AuthTokenRepository : Loader<AuthTokenEntity> {
    /**
     * BehaviorSubject replays the latest token list to each new subscriber; it is only fed by
     * forced saves.
     */
    val authTokensCache: BehaviorSubject<List<AuthTokenEntity>> = BehaviorSubject.create()

    override fun loadById(id: Long): Observable<AuthTokenEntity> {
        val callable = AuthTokenCallable(id)
        return Observable.fromCallable(callable)
    }

    fun findById(id: Long): AuthTokenEntity {
        val boxStore = BoxStoreHolder.store
        val box = boxStore.boxFor(AuthTokenEntity::class.java)
        // Callers never get null: a missing id yields a fresh empty entity.
        return box.get(id) ?: AuthTokenEntity()
    }

    override fun findObjectById(id: Long): AuthTokenEntity {
        return findById(id)
    }

    @JvmStatic
    val currentToken: AuthTokenEntity
        get() = findObjectById(1)

    fun saveToken(entity: AuthTokenEntity, force: Boolean = false) {
        val boxStore = BoxStoreHolder.store
        val box = boxStore.boxFor(AuthTokenEntity::class.java)
        box.put(entity)

        // The write always happens. Only a forced save republishes every stored token, so plain
        // saves leave the cache stale.
        if (force) {
            authTokensCache.onNext(box.all)
        }
    }

    /** The stored token and its save under the names TaskRunnable calls. */
    fun get(): AuthTokenEntity = currentToken
    fun save(entity: AuthTokenEntity, force: Boolean) = saveToken(entity, force)

}
