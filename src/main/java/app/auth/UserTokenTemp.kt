package app.auth

import app.cache.CacheItem

data class UserTokenTemp(
    val token: String? = null
) : CacheItem {
    /**
     * The fixed key 1L keeps at most one temporary token, which loadStoredToken looks up under
     * that key.
     */
    override fun getKey(): Any = 1L

    override fun getParent(): CacheItem = UserTokenTemp(token)
}
