/*
 * Removes a pending message by request id. It first tries to cancel the delayed write scheduled by
 * MessageEnqueueTask, then drops the wrapper from pendingMessages and failedMessages and reports
 * through the callback. MessageDeleteTask deletes the stored row only when the write could not be
 * cancelled.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import logging.Logger;

import java.util.concurrent.ScheduledFuture;

public class MessageRemoveTask implements Runnable {
    public final PendingMessageManager queue;
    public final BaseMessage message;
    public final ResultCallback callback;

    public MessageRemoveTask(PendingMessageManager queue, BaseMessage message, ResultCallback callback) {
        this.queue = queue;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.debug("remove single w/ collection");
        boolean cancelled = false;
        ScheduledFuture scheduledFuture = this.queue.scheduledTasks.remove(this.message.getRequestId());
        if (scheduledFuture != null) {
            // cancel(false) is true only if the scheduled dispatch had not started, so no row was
            // written; a started dispatch is not interrupted.
            cancelled = scheduledFuture.cancel(false);
        }

        queue.getClass();
        queue.getClass();

        Logger.debug("removeInternal multiple w/ collection");
        PendingMessageWrapper remove = queue.pendingMessages.remove(message.getRequestId());
        queue.failedMessages.remove(message.getRequestId());

        // An unknown request id gives null even if a scheduled write was just cancelled.
        if (remove == null) {
            Logger.debug("no such message in set: " + message.getRequestId());
            callback.onResult(null);
        } else if (cancelled) {
            callback.onResult(remove.message);
        } else {
            // Reached when cancelling failed or no future was stored, so a row may exist;
            // MessageDeleteTask answers the callback after deleting it.
            BackgroundTask deleteTask = new MessageDeleteTask(queue, message, callback, remove);
            TaskRunner.submit(deleteTask);
        }
    }
}
