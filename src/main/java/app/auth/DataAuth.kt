/*
 * Builds the signed-in user's AuthData from the claims of a JWT. AuthDataLoader picks the token
 * string, taking a cached UserTokenTemp first and then the stored token at id 1. It decodes that
 * token and maps its uid, user_id, dealer_id and user_type claims into AuthData. Both companion
 * functions just delegate to it.
 */
package app.auth

import app.cache.CacheRegistry
import com.auth0.android.jwt.JWT

data class AuthData(
    @JvmField
    val uid: Long,
    val userId: String?,
    val dealerId: Long,
    val userTypeVal: Int,
) {
    /** uid for the Java callers that read it through its getter. */
    fun getUid(): Long = uid

    companion object {
        /** The signed-in dealer's data read from the current token (null when signed out). */
        fun current(): AuthData? = AuthDataLoader.parseAuthData()

        fun parseAuthData(): AuthData? = AuthDataLoader.parseAuthData()
    }

    object AuthDataLoader {
        @JvmStatic
        fun parseAuthData(): AuthData? {
            val jwt: JWT? = loadStoredToken().let { token ->
                if (token == null) null
                else {
                    // A malformed token is printed and treated like a missing one, so callers get
                    // null instead of an exception.
                    try {
                        JWT(token)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            }
            return if (jwt == null) null
            else {
                // Missing numeric claims default to 0 while user_id stays null; a token carrying
                // only user_id "a" gives AuthData(0, "a", 0, 0).
                val uid = jwt.getClaim("uid").asLong() ?: 0L
                val userId = jwt.getClaim("user_id").asString()
                val dealerId = jwt.getClaim("dealer_id").asLong() ?: 0L
                val userTypeVal = jwt.getClaim("user_type").asInt() ?: 0
                val data = AuthData(
                    uid = uid,
                    userId = userId,
                    dealerId = dealerId,
                    userTypeVal = userTypeVal
                )
                return data
            }
        }

        @JvmStatic
        fun loadStoredToken(): String? {
            // A temporarily cached token takes precedence over the stored one.
            val cached = CacheRegistry.find(UserTokenTemp::class)?.get(1L) as UserTokenTemp?
            val tempToken = cached?.token
            // The cached entry is looked up under key 1L, which is the key UserTokenTemp reports.
            if (tempToken != null) {
                return tempToken
            }
            // currentToken never returns null, because findById substitutes an empty entity, so
            // only its token field needs checking.
            val dbToken = AuthTokenRepository.currentToken.token
            if (dbToken != null) {
                return dbToken
            }
            return null
        }
    }
}
