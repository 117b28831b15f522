package app.callback

import com.velveto.dealer.data.deeplink.DeepLinkEntity
import app.store.BoxStoreHolder as DatabaseProvider
import app.store.IdLoader
import io.reactivex.rxjava3.core.Observable.fromCallable as i_2
import java.util.concurrent.Callable
import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2
import io.reactivex.rxjava3.core.Observable as h_2

object DeepLinkRepository {

    /**
     * Created on first use; Kotlin's default lazy mode is synchronized, so every caller gets the
     * same store.
     */
    val storeLazy: Lazy<DeepLinkStore> = lazy { DeepLinkStore() }

    @JvmStatic
    fun getInstance(): DeepLinkStore = storeLazy.value

    /** The store under the name DispatchTask fetches it by. */
    @JvmStatic
    fun fetch(): DeepLinkStore = getInstance()

    /**
     * The pending deep link a tapped notification stored (under id 1), taken out of the store as
     * it is read, so Main runs it once; an empty entity when none is pending.
     */
    fun current(): DeepLinkEntity = getInstance().run { findById(1L).also { clear(false); hasDeepLink = false } }

    class DeepLinkStore : IdLoader<DeepLinkEntity> {

        val deepLinks = a_2.create<List<DeepLinkEntity>>()

        /** Whether the launch intent carried a push to open (MultiCallback kind 0 clears it when not). */
        var hasDeepLink = false

        /** Whether a pending deep link is to be run (DispatchTask kind 4 and ResponseMapper turn it off). */
        fun setEnabled(enabled: Boolean) {
            hasDeepLink = enabled
        }

        fun loadAll() {
            // Reads every stored deep link in one query and hands the whole list to deepLinks.
            deepLinks.onNext(DatabaseProvider.store.boxFor(DeepLinkEntity::class.java).all)
        }

        override fun loadById(id: Long): h_2<DeepLinkEntity> {
            return i_2(Callable { findById(id) })
        }

        // Falls back to an empty entity when nothing is stored under the id.
        fun findById(id: Long): DeepLinkEntity {
            return DatabaseProvider.store.boxFor(DeepLinkEntity::class.java).get(id) ?: DeepLinkEntity()
        }

        fun clear(notify: Boolean) {
            DatabaseProvider.store.boxFor(DeepLinkEntity::class.java).removeAll()
            // Removal always happens; notify only decides whether deepLinks is refreshed
            // afterwards.
            if (notify) loadAll()
        }

    }

}
