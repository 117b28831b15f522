/*
 * Empties a channel's pending message store. It cancels the scheduled tasks and clears the
 * in-memory maps at once, then deletes the cleared keys from the database in a background task
 * that holds the store's lock. When that task succeeds, the cleared messages are handed to the
 * callback.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import logging.Logger;

public class PendingClearRunnable implements Runnable {
    public final PendingMessageManager store;
    public final ResultCallback callback;
    public final ChannelController chatManager;

    public PendingClearRunnable(PendingMessageManager store, ResultCallback callback, ChannelController chatManager) {
        this.store = store;
        this.callback = callback;
        this.chatManager = chatManager;
    }

    @Override
    public void run() {
        for (Iterator<Map.Entry<String, ScheduledFuture<?>>> iterator = store.scheduledTasks.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ScheduledFuture<?>> entry = iterator.next();
            // With cancel(false), a task that is already running is allowed to finish, and the
            // entry is removed through the iterator so the map is not changed during iteration.
            entry.getValue().cancel(false);
            iterator.remove();
        }

        // Hash sets, so repeated messages or keys collapse to one entry.
        final Collection<BaseMessage> clearedMessages = new HashSet<>();
        final Collection<String> messageKeys = new HashSet<>();

        for (PendingMessageWrapper wrapper : store.pendingMessages.values()) {
            clearedMessages.add(wrapper.message);
            messageKeys.add(wrapper.getKey());
        }

        // The maps are cleared before the database delete, so the in-memory state is empty even
        // while the delete is still pending.
        store.pendingMessages.clear();
        store.failedMessages.clear();
        store.pendingByUrl.clear();

        // With nothing cleared, the callback receives an empty set immediately, and neither the
        // lock nor the database is touched.
        if (clearedMessages.isEmpty()) {
            if (callback != null) {
                // Send no items
                callback.onResult(Collections.<BaseMessage>emptySet());
            }
            return;
        }

        BackgroundTask<Boolean> task = new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground(String userId) throws Exception {
                // The lock taken here is released in onResult on both the error and the success
                // path.
                PendingMessageManager.acquireLock(store);
                ChannelDatabase.getInstance().deletePendingMessages(userId, chatManager.channel.url, messageKeys);
                return true;
            }

            @Override
            public void onResult(Boolean succeed, SendBirdException e) {
                if (e != null) {
                    Logger.error(e);
                    store.lock.release();
                }
                else {
                    // The callback runs only on a result of TRUE, so after an error the caller is
                    // never told which messages were cleared.
                    if (Boolean.TRUE == succeed) {
                        if (callback != null) {
                            callback.onResult(clearedMessages);
                        }
                    }
                    store.lock.release();
                }
            }
        };

        TaskRunner.submit(task);
    }
}
