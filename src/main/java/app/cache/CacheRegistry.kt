/*
 * Keeps one process-wide map from a class to the ItemCache registered for it, wrapped as a
 * synchronized map so threads can register and look up concurrently; every lookup variant
 * delegates to the Class-based find.
 */
package app.cache

import java.util.Collections
import java.util.HashMap

object CacheRegistry {

    val registry: MutableMap<Any?, Any?> = Collections.synchronizedMap<Any?, Any?>(HashMap())

    @JvmStatic
    fun <T : CacheItem> register(type: Class<T>, cache: ItemCache<T>) {
        // A later register for the same class replaces the earlier cache.
        registry[type] = cache
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : CacheItem> find(type: Class<T>): ItemCache<T>? {

        return registry[type] as? ItemCache<T>
    }

    // The other names the callers look a cache up by.
    fun <T : CacheItem> find(type: kotlin.reflect.KClass<T>): ItemCache<T>? = find(type.java)

    @JvmStatic
    fun <T : CacheItem> get(type: Class<T>): ItemCache<T>? = find(type)

    fun <T : CacheItem> getCache(type: Class<T>): ItemCache<T>? = find(type)

    fun <T : CacheItem> store(type: Class<T>): ItemCache<T>? = find(type)

    fun <T : CacheItem> cacheOrLoad(type: Class<T>): ItemCache<T>? = find(type)
}
