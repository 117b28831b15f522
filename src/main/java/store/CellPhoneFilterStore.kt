package store

import app.store.BoxStoreHolder
import app.store.Loader
import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.core.Observable

/** The stored app configuration (ConfigEntity; the first one is the one the server last answered). */
object CellPhoneFilterStore : Loader<ConfigEntity> {
    override fun loadById(id: Long): Observable<ConfigEntity> = Observable.fromCallable { findObjectById(id) }

    override fun findObjectById(id: Long): ConfigEntity =
        BoxStoreHolder.store.boxFor(ConfigEntity::class.java).get(id) ?: ConfigEntity()
}
