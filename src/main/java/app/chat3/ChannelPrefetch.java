/*
 * Walks a paged group channel query as an Rx stream, using one class in two roles that share the
 * same query and the same channels list. In the ObservableOnSubscribe role, subscribe passes the
 * emitter to a ChannelPageHandler for the next page, or emits the list and completes once no page
 * is left. In the Function role, apply ignores its input list; while pages remain, it builds a
 * source for the next page and concat-maps that source's output back through apply, so paging
 * repeats until hasNext is false.
 */
package app.chat3;

import com.sendbird.android.GroupChannelListQuery;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.ObjectHelper;
import io.reactivex.rxjava3.operators.ScalarSupplier;
import io.reactivex.rxjava3.internal.operators.observable.ObservableConcatMap;
import io.reactivex.rxjava3.internal.operators.observable.ObservableScalarXMap;
import io.reactivex.rxjava3.internal.util.ErrorMode;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelPrefetch implements Function<Object, Object>, ObservableOnSubscribe<Object> {
    /**
     * Every instance spawned here holds this same query, so its cursor advances across the whole
     * chain.
     */
    public final GroupChannelListQuery query;
    public final List channels;

    // The kind argument is not stored; both roles share this implementation.
    public ChannelPrefetch(GroupChannelListQuery query, List channels, int kind) {
        this.query = query;
        this.channels = channels;
    }

    @Override
    public Object apply(Object value) {
        GroupChannelListQuery query = this.query;
        List channels = this.channels;
        List list = (List) value;
        Intrinsics.checkNotNullParameter(query, "$query");
        Intrinsics.checkNotNullParameter(channels, "$allChannels");
        Intrinsics.checkNotNullParameter(list, "it");
        Observable observable;
        // This check runs again on each call and ends the recursion: with no page left, the shared
        // list is emitted as it stands.
        if (query.hasNext()) {
            ChannelPrefetch source = new ChannelPrefetch(query, channels, 1);
            Observable created = Observable.create(source);
            ChannelPrefetch mapper = new ChannelPrefetch(query, channels, 0);
            // Prefetch is fixed at 2, and IMMEDIATE ends the chain as soon as either the page
            // source or a mapped inner observable errors.
            ObjectHelper.verifyPositive(2, "prefetch");
            if ((Object) created instanceof ScalarSupplier) {
                Object scalar = ((ScalarSupplier) (Object) created).get();
                observable = scalar == null ? Observable.empty() : ObservableScalarXMap.scalarXMap(scalar, (Function) mapper);
            } else {
                observable = new ObservableConcatMap(created, (Function) mapper, 2, ErrorMode.IMMEDIATE);
            }
        } else {
            observable = Observable.just(channels);
        }
        return observable;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        GroupChannelListQuery query = this.query;
        List channels = this.channels;
        Intrinsics.checkNotNullParameter(query, "$query");
        Intrinsics.checkNotNullParameter(channels, "$allChannels");
        if (query.hasNext()) {
            // The emitter is handed to the handler, and this branch emits nothing itself.
            query.next(new ChannelPageHandler(channels, emitter));
        } else {
            ObservableEmitter sub = emitter;
            sub.onNext(channels);
            sub.onComplete();
        }
    }
}
