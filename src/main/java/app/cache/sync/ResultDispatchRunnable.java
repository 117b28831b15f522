/*
 * Runnable that defers a removeMessages call on a PendingMessageManager, passing the stored items
 * and callback unchanged, so the removal runs on whatever thread runs this.
 */
package app.cache.sync;

import java.util.Collection;

public class ResultDispatchRunnable implements Runnable {
    public final PendingMessageManager target;
    public final Collection items;
    public final ResultCallback callback;

    public ResultDispatchRunnable(PendingMessageManager target,
                                  Collection items,
                                  ResultCallback callback) {
        this.target = target;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        target.removeMessages(items, callback);
    }
}
