package app.store

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import store.CellPhoneFilterStore

/** Reads the stored config (the first ConfigEntity) and maps it to one of its page URLs. */
class LoaderProvider private constructor() {

    /** urlOf is a config mapper kind (ConfigEntity -> Observable<String>), e.g. ResultMapper2.CONFIG_ID. */
    fun getContentUrl(urlOf: Function<Any, Any>): Observable<String> =
        Loader.loadFirst(CellPhoneFilterStore).flatMap {
            @Suppress("UNCHECKED_CAST")
            urlOf.apply(it) as ObservableSource<String>
        }

    companion object {
        private val instance = LoaderProvider()

        fun getInstance(@Suppress("UNUSED_PARAMETER") loader: Loader.Companion): LoaderProvider = instance
    }
}
