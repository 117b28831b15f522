package cache

import app.auth.AuthTokenRepository
import app.store.Loader
import com.velveto.dealer.data.auth.AuthTokenEntity
import io.reactivex.rxjava3.core.Observable

/** The stored sign-in (AuthTokenEntity), read back once a login is done. */
object TextInputStore : Loader<AuthTokenEntity> {
    override fun loadById(id: Long): Observable<AuthTokenEntity> = AuthTokenRepository.loadById(id)

    override fun findObjectById(id: Long): AuthTokenEntity = AuthTokenRepository.findObjectById(id)
}
