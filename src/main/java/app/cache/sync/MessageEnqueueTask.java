/*
 * Registers a message as pending and schedules its database write three seconds later. run wraps
 * the message, returns early when its request id is already in pendingByUrl, records the wrapper
 * in three maps and runs the callback at once. The delayed BackgroundTask takes the queue lock
 * and, unless initialized is set, inserts a pending_message row with the serialized message and
 * the wrapper's start and end. Its outcome goes to a CompletionRunnable on the queue. The
 * ScheduledFuture is kept by request id so MessageRemoveTask can cancel the write within the
 * delay.
 */
package app.cache.sync;

import android.content.ContentValues;
import android.database.SQLException;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import logging.Logger;
import app.util.ResourceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MessageEnqueueTask implements Runnable {
    public final PendingMessageManager queue;
    public final BaseMessage message;
    public final List messages;
    public final Runnable callback;

    public MessageEnqueueTask(PendingMessageManager queue, BaseMessage message, List messages, Runnable callback) {
        this.queue = queue;
        this.message = message;
        this.messages = messages;
        this.callback = callback;
    }

    @Override
    public void run() {
        queue.getClass();
        final PendingMessageWrapper wrapper = new PendingMessageWrapper(this.message, this.messages);
        Logger.debug("new wrapper=" + wrapper);

        queue.getClass();
        // A repeated request id neither runs the callback nor schedules a second write.
        if (queue.pendingByUrl.containsKey(this.message.getRequestId()) == true) {
            Logger.debug("message already in currentSession: " + PendingMessageManager.describeMessages(queue.pendingByUrl.values()));
            return;
        }

        // session에 message 기록 (중복 방지용)
        queue.getClass();
        queue.pendingByUrl.put(wrapper.getKey(), wrapper);
        // wrapper를 별도 맵에도 저장
        queue.pendingMessages.put(wrapper.getKey(), wrapper);
        // MessageRemoveTask removes the wrapper from both pendingMessages and failedMessages by
        // request id.
        queue.failedMessages.put(wrapper.getKey(), wrapper);

        // Runs on this thread, after the maps are updated and before the write is scheduled.
        this.callback.run();

        final PendingMessageManager pmm = this.queue;
        final BaseMessage message = this.message;
        final BackgroundTask postTask = new BackgroundTask() {
            @Override
            public Object execute(String str) throws Exception {
                PendingMessageManager.acquireLock(queue);
                // ChannelRemovedTask sets initialized, so after a channel removal the write is
                // skipped, the lock is released here and false is reported.
                if(queue.initialized.get()) {
                    queue.lock.release();
                    return false;
                } else {
                    final ChannelDatabase db = ChannelDatabase.getInstance();
                    synchronized(db) {
                        final BaseMessage message = wrapper.message;
                        final ContentValues values = new ContentValues();
                        // str is the user id passed to execute, stored as user_id.
                        values.put("user_id", str);
                        values.put("channel_url", message.getChannelUrl());
                        values.put("request_id", message.getRequestId());
                        values.put("serialized_data", message.serialize());
                        values.put("start_at", wrapper.startAt);
                        values.put("end_at", wrapper.endAt);
                        boolean z = true;
                        try {
                            db.getWritableDatabase().insertOrThrow("pending_message", (String)null, values);
                        } catch (SQLException e) {
                            Logger.warn(e);
                            SendBirdException excp = ResourceUtils.createError(810001, e);
                            throw excp;
                        }
                        return z;
                    }
                }
            }

            @Override
            public void onComplete(Object result, SendBirdException e) {
                final Boolean b = (Boolean) result;
                PendingMessageManager pendingMessageManager = queue;
                CompletionRunnable completionRunnable = new CompletionRunnable(MessageEnqueueTask.this, e, b);
                Map<String, String> keyValueMap = PendingMessageManager.keyValueMap;
                pendingMessageManager.runOnQueue(completionRunnable);
            }
        };
        // Checked and scheduled under syncLock, the lock ChannelRemovedTask holds while shutting
        // the scheduler down; after shutdown the message stays in the maps with no row written.
        synchronized(pmm.syncLock) {
            if (pmm.scheduler.isShutdown() == false) {
                // When the delay ends, CallbackDispatchTask only submits postTask to TaskRunner,
                // so the insert itself runs there.
                ScheduledFuture scheduledFuture = pmm.scheduler.schedule(new CallbackDispatchTask(pmm, postTask), 3L, TimeUnit.SECONDS);
                pmm.scheduledTasks.put(message.getRequestId(), scheduledFuture);
            }
        }
    }
}
