/*
 * Wraps a token lookup by id so an Observable can run it on subscription.
 */
package app.auth

import com.velveto.dealer.data.auth.AuthTokenEntity
import java.util.concurrent.Callable

class AuthTokenCallable(private val id: Long) : Callable<AuthTokenEntity> {
    override fun call(): AuthTokenEntity {
        return AuthTokenRepository.findById(id)
    }
}
