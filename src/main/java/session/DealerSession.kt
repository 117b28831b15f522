package session

import app.auth.AuthData
import io.reactivex.rxjava3.core.Completable

/** The signed-in dealer's session: a step that goes on only while a dealer token is held. */
object DealerSession {
    fun toCompletable(): Completable = Completable.fromAction {
        if (AuthData.AuthDataLoader.loadStoredToken().isNullOrEmpty()) {
            throw IllegalStateException("No dealer is signed in.")
        }
    }
}
