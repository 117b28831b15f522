package app.auth

import app.cache.CacheItem

data class DataUserTokenTemp(
    val token: String? = null
) : CacheItem {
    /**
     * The fixed key 1L keeps at most one temporary token, which loadStoredToken looks up under
     * that key.
     */
    override val key: Any
        get() = 1L
    override val parent: CacheItem
        get() = DataUserTokenTemp(token)
}
