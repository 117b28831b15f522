package app.cache.sync;

import com.sendbird.android.SendBirdException;

import logging.Logger;

/**
 * Ends MessageEnqueueTask's delayed write of a pending row on the queue's thread: logs a failed write and gives back
 * the database permit the write took.
 */
public class CompletionRunnable implements Runnable {
    public final MessageEnqueueTask task;
    public final SendBirdException error;
    public final Boolean written;

    public CompletionRunnable(MessageEnqueueTask task, SendBirdException error, Boolean written) {
        this.task = task;
        this.error = error;
        this.written = written;
    }

    @Override
    public void run() {
        if (error != null) {
            Logger.error(error);
        }
        Logger.debug("pending row written=" + written + " for " + task.message.getRequestId());
        task.queue.scheduledTasks.remove(task.message.getRequestId());
        // The early return (collection closed) gave its permit back already; the write and a failed write did not.
        if (!Boolean.FALSE.equals(written)) {
            task.queue.lock.release();
        }
    }
}
