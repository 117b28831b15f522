/*
 * On the UI thread, reports a failed chunk fetch to the holder's callback with a false result and
 * the step's error.
 */
package app.cache.sync;

public class SyncCompleteCallbackRunner implements Runnable {

    private final ChunkFetchRunnable runner;

    public SyncCompleteCallbackRunner(ChunkFetchRunnable runner) {
        this.runner = runner;
    }

    @Override
    public void run() {
        if (runner.holder.callback != null) {
            runner.holder.callback.handleResult(false, runner.error);
        }
    }
}
