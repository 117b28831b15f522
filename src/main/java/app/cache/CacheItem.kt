/*
 * Declares what cached entries expose: a parent item and a lookup key.
 */
package app.cache

interface CacheItem {

    fun getParent(): CacheItem

    fun getKey(): Any
}
