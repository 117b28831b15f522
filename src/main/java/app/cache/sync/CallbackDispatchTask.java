/*
 * Runnable fired by the pending-message scheduler that submits the wrapped BackgroundTask to
 * TaskRunner; the queue argument is not stored.
 */
package app.cache.sync;

public class CallbackDispatchTask implements Runnable {
    public final BackgroundTask task;

    public CallbackDispatchTask(PendingMessageManager queue, BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TaskRunner.submit(this.task);
    }
}
