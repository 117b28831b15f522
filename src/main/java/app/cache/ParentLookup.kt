/*
 * Maps a cache item to its parent, or null when absent.
 */
package app.cache

object ParentLookup : (CacheItem) -> CacheItem? {
    override fun invoke(it: CacheItem): CacheItem? = it.getParent() as? CacheItem
}
