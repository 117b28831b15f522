/*
 * Background task that deletes a pending message's stored row, matched by request id, channel URL
 * and user id, while holding the manager's queue lock, then reports the removed wrapper's message.
 */
package app.cache.sync;

import android.database.SQLException;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import logging.Logger;
import app.util.ResourceUtils;

public class MessageDeleteTask extends BackgroundTask {
    public final ResultCallback callback;
    public final BaseMessage message;
    public final PendingMessageManager queue;
    public final PendingMessageWrapper pending;

    public MessageDeleteTask(PendingMessageManager queue, BaseMessage message, ResultCallback callback, PendingMessageWrapper pending) {
        this.queue = queue;
        this.message = message;
        this.callback = callback;
        this.pending = pending;
    }

    @Override
    public Object execute(String userId) throws Exception {
        // Taken here and released only in onComplete after the callback ran, so the delete and its
        // report do not overlap other work on the same lock, such as MessageEnqueueTask's delayed
        // write.
        PendingMessageManager.acquireLock(this.queue);
        ChannelDatabase db = ChannelDatabase.getInstance();
        BaseMessage message = this.message;
        synchronized (db) {
            String[] deleteArgs = {message.getRequestId(), message.getChannelUrl(), userId};
            try {
                db.getWritableDatabase().delete("pending_message", "request_id = ? AND channel_url = ? AND user_id = ?", deleteArgs);
            } catch (SQLException e2) {
                Logger.warn(e2);
                SendBirdException exc = ResourceUtils.createError(810001, e2);
                throw exc;
            }
        }

        return Boolean.TRUE;
    }

    @Override
    public void onComplete(Object obj, SendBirdException e) {
        // A successful execute returns TRUE and the callback gets pending.message; any other
        // result gives null.
        Boolean result = (Boolean)obj;
        if (Boolean.TRUE == result && this.callback != null) {
            callback.onResult(pending.message);
        } else {
            callback.onResult(null);
        }

        queue.lock.release();
    }

}
