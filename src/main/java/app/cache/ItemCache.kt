/*
 * Holds items of one CacheItem type in a key-indexed map and pushes snapshots through a
 * BehaviorSubject, which replays the latest list to each new subscriber. Writes go through put or
 * putAll, and publish builds the list from the stored values.
 */
package app.cache

import io.reactivex.subjects.BehaviorSubject

class ItemCache<T : CacheItem> {
    val dataSubject: BehaviorSubject<List<T>> = BehaviorSubject.create<List<T>>()

    @JvmField val items: HashMap<Any, T> = HashMap()

    @Suppress("UNCHECKED_CAST")
    fun put(data: T, publish: Boolean) {
        // Stores the item's parent, not the item, under the item's key; when getParent gives null
        // or a non-CacheItem, nothing is stored or published.
        val parent = data.getParent() as? T
        if (parent != null) {
            items[data.getKey()] = parent
            if (publish) {
                publish()
            }
        }
    }

    /**
     * Publishes once for the whole batch, after every put, instead of once per item.
     */
    fun putAll(data: List<T>, publish: Boolean) {
        for (item in data) {
            put(item, false)
        }
        if (publish) {
            publish()
        }
    }

    @Suppress("UNCHECKED_CAST")
    operator fun get(key: Any): T? {

        return items[key]?.getParent() as? T
    }

    @Suppress("UNCHECKED_CAST")
    fun publish() {
        // Emits the parent of each stored value, dropping nulls; order follows HashMap iteration,
        // not insertion order.
        dataSubject.onNext(items.entries
            .asSequence()
            .map(EntryToValue)
            .filterNotNull()
            .map(ParentLookup)
            .filterNotNull()
            .toList() as List<T>)
    }
}
