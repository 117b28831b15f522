/*
 * An RxJava Action whose behaviour is picked by an integer kind: kind 0 empties the item cache
 * registered for UserTokenTemp, and any other kind calls refreshCache on the push repository.
 * CLEAR_CACHE and CLEAR_ALL are shared instances for kinds 0 and 1.
 */
package app.auth;

import app.cache.CacheRegistry;
import app.cache.ItemCache;

import app.push.PushRepository;

import io.reactivex.rxjava3.functions.Action;

public final class ClearTask implements Action {
    public static final ClearTask CLEAR_ALL;
    public static final ClearTask CLEAR_CACHE;

    public final int kind;

    static {
        CLEAR_CACHE = new ClearTask(0);
        CLEAR_ALL = new ClearTask(1);
    }

    public ClearTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    ItemCache wrapper = CacheRegistry.find(UserTokenTemp.class);
                    // The registry may hold no cache for this class, and then there is nothing to
                    // clear.
                    if (wrapper != null) {
                        wrapper.items.clear();
                    }
                }
                break;
            default:
                PushRepository.INSTANCE.refreshCache();
        }
    }
}
