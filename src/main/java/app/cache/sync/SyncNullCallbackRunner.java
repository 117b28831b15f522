/*
 * On the UI thread, tells the holder's callback that no cached chunk was found, passing a false
 * result and no error.
 */
package app.cache.sync;

public class SyncNullCallbackRunner implements Runnable {

    private final ChunkFetchRunnable runner;

    public SyncNullCallbackRunner(ChunkFetchRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        if (runner.holder.callback != null) {
            runner.holder.callback.handleResult(false, null);
        }
    }
}
