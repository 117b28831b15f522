package app.cache.sync;

/**
 * For a fetch asked while the collection is still loading: it starts no second load (the running one inserts its
 * channels through the listener) and reports success to the caller.
 */
public final class ResultNotifier implements Runnable {
    private final ChannelHandler handler;
    private final ChannelHandler.LoadCallback callback;

    public ResultNotifier(ChannelHandler handler, ChannelHandler.LoadCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onLoaded(null);
    }
}
