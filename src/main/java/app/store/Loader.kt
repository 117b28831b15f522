/*
 * Extends IdLoader with a direct lookup for store entities and offers loadFirst, which asks
 * loadById for id 1.
 */
package app.store

import io.reactivex.rxjava3.core.Observable

interface Loader<T : StoreEntity> : IdLoader<T> {
    /** The stored entity under id, read at once. */
    fun findObjectById(id: Long): T

    object LoaderUtil {
        fun <T : StoreEntity> loadFirst(loader: Loader<T>): Observable<T> {
            return loader.loadById(1)
        }
    }

    companion object {
        /**
         * Delegates to LoaderUtil, so both access paths give the same result.
         */
        fun <T : StoreEntity> loadFirst(loader: Loader<T>): Observable<T> = LoaderUtil.loadFirst(loader)
    }
}
