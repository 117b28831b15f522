/*
 * One class serves two separate Rx roles, chosen by the constructor. Built with an
 * AuthTokenRepository, it is a Function that maps a token to a Completable running a LogoutAction.
 * Built with a PagedSource, it is a CompletableOnSubscribe that fetches channel pages. When
 * refresh is set, it first swaps the source's ChannelHandler for one on a new query. The handler
 * then either starts a load or, if a load is running, posts a ResultNotifier. Both paths get the
 * emitter wrapped in an ErrorCallback.
 */
package app.auth;

import com.velveto.dealer.data.auth.AuthTokenEntity;

import com.sendbird.android.GroupChannelListQuery;

import app.cache.sync.AppConfig;
import app.cache.sync.ChannelHandler;
import app.cache.sync.ResultNotifier;

import app.chat.ErrorCallback;
import app.chat.PagedSource;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;

import logging.Logger;

import io.reactivex.rxjava3.core.CompletableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Function;

public final class LogoutFunction implements Function<Object, Object>, CompletableOnSubscribe {
    public final boolean refresh;
    /**
     * Holds either the AuthTokenRepository or the PagedSource. Calling the method that does not
     * match the constructor used throws a ClassCastException.
     */
    public final Object owner;

    public LogoutFunction(AuthTokenRepository authTokenRepository, boolean refresh) {
        this.owner = authTokenRepository;
        this.refresh = refresh;
    }

    public LogoutFunction(boolean refresh, PagedSource pagedChannelSource) {
        this.refresh = refresh;
        this.owner = pagedChannelSource;
    }

    @Override
    public Object apply(Object obj) {
        AuthTokenRepository logout = (AuthTokenRepository) owner;
        boolean clearCache = refresh;
        AuthTokenEntity it = (AuthTokenEntity) obj;
        Intrinsics.checkNotNullParameter(logout, "$this_logout");
        Intrinsics.checkNotNullParameter(it, "it");
        LogoutAction logoutAction = new LogoutAction(it, logout, clearCache);
        // The logout is deferred: it runs only when the returned Completable is subscribed.
        return Completable.fromAction(logoutAction);
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        boolean refresh = this.refresh;
        PagedSource pagedChannelSource = (PagedSource) owner;
        Intrinsics.checkNotNullParameter(pagedChannelSource, "this$0");
        if (refresh) {
            // Replace the current handler with one built on a fresh query
            GroupChannelListQuery query = new GroupChannelListQuery();
            query.setLimit(pagedChannelSource.pageSize);
            query.setOrder(GroupChannelListQuery.Order.LATEST_LAST_MESSAGE);
            ChannelHandler channelHandler = pagedChannelSource.handler;
            // The old handler's listener is cleared and the handler released before being
            // replaced, so the discarded handler no longer holds the source's callback.
            if (channelHandler != null)
                channelHandler.listener = null;
            if (channelHandler != null)
                channelHandler.release();
            ChannelHandler channelHandler2 = new ChannelHandler(query);
            channelHandler2.listener = pagedChannelSource.callback;
            pagedChannelSource.handler = channelHandler2;
        }
        ChannelHandler channelHandler = pagedChannelSource.handler;
        if (channelHandler != null) {
            ErrorCallback errorCallback = new ErrorCallback(emitter, 0);
            // Holding the handler's lock makes the loading check and set one step here, so two
            // subscribers in this block cannot both start a load.
            synchronized (channelHandler) {
                Logger.log("fetch()");
                if (channelHandler.loading) {
                    Logger.log("Loading is already in progress. Finish fetch");
                    AppConfig.execute(new ResultNotifier(channelHandler, errorCallback));
                } else {
                    channelHandler.loading = true;
                    channelHandler.load(channelHandler.request.query, errorCallback);
                }
                return;
            }
        }
        // With no handler there is nothing to fetch, so the Completable completes at once.
        emitter.onComplete();
    }
}
