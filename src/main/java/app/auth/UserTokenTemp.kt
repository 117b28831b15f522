package app.auth

import app.cache.CacheItem

data class UserTokenTemp(
    val token: String? = null
) : CacheItem {
    /** The token under the name Main's logout check reads it by. */
    val accessToken: String? get() = token

    /**
     * The fixed key 1L keeps at most one temporary token, which loadStoredToken looks up under
     * that key.
     */
    override fun getKey(): Any = 1L

    override fun getParent(): CacheItem = UserTokenTemp(token)
}
