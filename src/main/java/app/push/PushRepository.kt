/*
 * Reads and writes PushEntity records in the box store held by BoxStoreHolder. It republishes the
 * full stored list on a BehaviorSubject cache. save stores one entity and can reload every entity
 * into the cache. loadById defers its lookup into an Observable through fromCallable.
 */
package app.push

import app.store.BoxStoreHolder
import app.store.IdLoader
import com.velveto.dealer.data.push.PushEntity
import io.reactivex.rxjava3.core.Observable.fromCallable as i_2
import java.util.concurrent.Callable
import io.reactivex.rxjava3.subjects.BehaviorSubject as a_2
import io.reactivex.rxjava3.core.Observable as h_2

object PushRepository : IdLoader<PushEntity> {

	/**
	 * Replays the latest list to new subscribers, and emits nothing until refreshCache first runs.
	 */
	val cache: a_2<List<PushEntity>> = a_2.create()

	override fun loadById(id: Long): h_2<PushEntity> {
		return i_2(PushFindCallable(id))
	}

	fun loadAll(): List<PushEntity> {
		return BoxStoreHolder.store
			.boxFor(PushEntity::class.java)
			.all
	}

	fun refreshCache() {
		cache.onNext(loadAll())
	}

	fun save(pushEntity: PushEntity, cacheRefresh: Boolean) {
		BoxStoreHolder.store
			.boxFor(PushEntity::class.java)
			.put(pushEntity)

		if (cacheRefresh) {
			refreshCache()
		}
	}

	class PushFindCallable(private val id: Long) : Callable<PushEntity> {
		override fun call(): PushEntity {
			// Falls back to a new entity carrying only the requested id
			return BoxStoreHolder.store
				.boxFor(PushEntity::class.java)
				.get(id) ?: PushEntity(id)
		}
	}
}
