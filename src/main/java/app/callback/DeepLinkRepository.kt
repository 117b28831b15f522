package app.callback

import com.velveto.dealer.data.deeplink.DeepLinkEntity
import database.DatabaseProvider
import database.Repository
import fc.i_2
import java.util.concurrent.Callable
import nc.a_2
import sb.h_2

object DeepLinkRepository {

    /**
     * Created on first use; Kotlin's default lazy mode is synchronized, so every caller gets the
     * same store.
     */
    val storeLazy: Lazy<DeepLinkStore> = lazy { DeepLinkStore() }

    fun getInstance(): DeepLinkStore = storeLazy.value

    class DeepLinkStore : Repository<DeepLinkEntity> {

        val deepLinks = a_2<List<DeepLinkEntity>>()

        fun loadAll() {
            // Reads every stored deep link in one query and hands the whole list to deepLinks.
            deepLinks.i(DatabaseProvider.store.boxFor(DeepLinkEntity::class.java).all)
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
