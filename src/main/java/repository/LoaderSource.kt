package repository

import app.store.Loader
import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The stored configuration read through one of the config mappers (ResultMapper2/ChatTaskMapper kinds): a page URL. */
class LoaderSource private constructor(private val loader: Loader<ConfigEntity>) {

    @Suppress("UNCHECKED_CAST")
    fun loadById(mapper: Any): Observable<String> =
        Loader.loadFirst(loader).flatMap(mapper as Function<ConfigEntity, Observable<String>>)

    companion object {
        fun from(loader: Loader<ConfigEntity>) = LoaderSource(loader)
    }
}
