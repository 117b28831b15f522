/*
 * OkHttp interceptor that, when enabled, adds a Bearer Authorization header to each outgoing
 * request, preferring the token cached under key 1L in the UserTokenTemp cache over the
 * repository's current token; when disabled, requests pass unchanged.
 */
package app.network

import app.auth.AuthTokenRepository
import app.auth.UserTokenTemp
import app.cache.CacheRegistry
import com.velveto.dealer.data.auth.AuthTokenEntity
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(val authEnabled: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        if (authEnabled) {
            val value = buildString {
                append("Bearer").append(" ")
                // Cached user token first, the stored auth token otherwise
                val token = CacheRegistry.find(UserTokenTemp::class.java)?.get(1L)?.token
                    ?: AuthTokenRepository.currentToken.token
                append(token)
            }
            // addHeader appends rather than replaces, so an existing Authorization header stays
            // alongside this one.
            hashMapOf("Authorization" to value).forEach { (name, headerValue) ->
                builder.addHeader(name, headerValue)
            }
        }
        return chain.proceed(builder.build())
    }
}
