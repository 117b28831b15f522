package app.cache

import java.util.Collections
import java.util.HashMap

object CacheRegistry {

    /**
     * Keyed by item Class; synchronized so concurrent register and find calls don't corrupt the
     * map.
     */
    val registry: MutableMap<Any?, Any?> = Collections.synchronizedMap<Any?, Any?>(HashMap())

    fun <T : CacheItem> register(type: Class<T>, cache: ItemCache<T>) {
        registry[type] = cache
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : CacheItem> find(type: Class<T>): ItemCache<T>? {

        return registry[type] as? ItemCache<T>
    }
}
