/*
 * Maps a map entry to its value cast to CacheItem; non-items throw.
 */
package app.cache

object EntryToValue : (Map.Entry<*, *>) -> CacheItem? {
    override fun invoke(it: Map.Entry<*, *>): CacheItem? = it.value as CacheItem?
}
