package app.cache.sync;

import java.util.concurrent.ScheduledFuture;

/** On a pending manager's queue: forgets its unsent and failed messages and cancels their scheduled resends. */
public class ClearCacheTask implements Runnable {
    final PendingMessageManager manager;

    public ClearCacheTask(PendingMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        for (ScheduledFuture<?> future : manager.scheduledTasks.values()) {
            future.cancel(false);
        }
        manager.scheduledTasks.clear();
        manager.pendingByUrl.clear();
        manager.pendingMessages.clear();
        manager.failedMessages.clear();
    }
}
