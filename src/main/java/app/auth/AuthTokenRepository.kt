package app.auth

import app.store.BoxStoreHolder
import app.store.Loader
import com.velveto.dealer.data.auth.AuthTokenEntity
import fc.i_2
import nc.a_2
import sb.h_2

object AuthTokenRepository : Loader<AuthTokenEntity> {
    val authTokensCache: a_2<List<AuthTokenEntity>> = a_2()

    /**
     * Defers the lookup to AuthTokenCallable, which calls findById.
     */
    override fun loadById(id: Long): h_2<AuthTokenEntity> {
        val callable = AuthTokenCallable(id)
        return i_2(callable)
    }

    fun findById(id: Long): AuthTokenEntity {
        val boxStore = BoxStoreHolder.store
        val box = boxStore.c(AuthTokenEntity::class.java)
        // Falls back to a new AuthTokenEntity, so callers never get null when nothing is stored
        // under id.
        return box.b(id) ?: AuthTokenEntity()
    }

    override fun findObjectById(id: Long): AuthTokenEntity {
        return findById(id)
    }

    /**
     * The current token is always read from id 1.
     */
    val currentToken: AuthTokenEntity
        get() = findObjectById(1)

    fun saveToken(entity: AuthTokenEntity, force: Boolean = false) {
        val boxStore = BoxStoreHolder.store
        val box = boxStore.c(AuthTokenEntity::class.java)
        box.g(entity)

        // authTokensCache is touched only when force is true.
        if (force) {
            authTokensCache.i(box.d())
        }
    }

}
