/*
 * Rx Action that saves a copy of the held token with the same id and null as the second copy
 * argument, forwarding the clearCache flag to saveToken.
 */
package app.auth;

import com.velveto.dealer.data.auth.AuthTokenEntity;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Action;

public final class LogoutAction implements Action {
    public final AuthTokenEntity token;
    public final boolean clearCache;
    public final AuthTokenRepository logout;

    public LogoutAction(AuthTokenEntity authTokenEntity, AuthTokenRepository authTokenRepository, boolean clearCache) {
        token = authTokenEntity;
        logout = authTokenRepository;
        this.clearCache = clearCache;
    }

    @Override
    public final void run() {
        AuthTokenEntity it = token;
        AuthTokenRepository logout = this.logout;
        boolean clearCache = this.clearCache;
        // A null token or repository throws here, before saveToken is reached.
        Intrinsics.checkNotNullParameter(it, "$it");
        Intrinsics.checkNotNullParameter(logout, "$this_logout");
        logout.saveToken(it.copy(it.getId(), null), clearCache);
    }
}
