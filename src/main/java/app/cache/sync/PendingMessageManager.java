/*
 * Tracks one channel's unsent messages in memory and in the pending_message table. The constructor
 * queues a load of the channel's stored rows into pendingMessages. partition sorts pending
 * messages against a fetched chunk into those that arrived and those to mark failed. resendFailed
 * feeds both groups into removeMessages, which cancels scheduled tasks, drops map entries and
 * deletes rows. Database work runs in BackgroundTasks that take the one-permit lock in
 * doInBackground and give it back in onPostExecute, so loads and deletes for one manager run one
 * at a time.
 */
package app.cache.sync;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import logging.Logger;
import app.report.CrashReporter;
import app.util.Errors;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingMessageManager implements MessageDirections {

    public static final Map<String, String> logTags = new HashMap<>();
    /**
     * Same map object as logTags, not a copy; partition logs its contents.
     */
    public static final Map<String, String> keyValueMap = logTags;
    public final ChannelController context;
    /**
     * The permit is taken on a background thread and released from onPostExecute. A Semaphore
     * allows a release from another thread, which a monitor lock would not.
     */
    public final Semaphore lock = new Semaphore(1, true);
    /**
     * Guards the shutdown check together with the submission in runOnQueue.
     */
    public final Object pendingLock = new Object();
    public final Object syncLock = new Object();
    /**
     * Single-threaded, so tasks queued through runOnQueue start in submission order.
     */
    public final ExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public final Map<String, PendingMessageWrapper> pendingByUrl = new HashMap<>();
    /**
     * Filled by the constructor under getKey(); removeMessages removes entries by getRequestId().
     */
    public final Map<String, PendingMessageWrapper> pendingMessages = new HashMap<>();
    public final Map<String, PendingMessageWrapper> failedMessages = new HashMap<>();
    /**
     * Futures keyed by request id; removeMessages cancels and removes them.
     */
    public final Map<String, ScheduledFuture<?>> scheduledTasks = new HashMap<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);


    public PendingMessageManager(ChannelController context) {
        Logger.info("create");
        this.context = context;

        this.runOnQueue(new Runnable() {
            @Override
            public void run() {
                TaskRunner.execute(new BackgroundTask() {
                    @Override
                    public Object doInBackground(String userId) throws Exception {
                        // Held until onPostExecute, so a delete from removeMessages cannot run
                        // during the load.
                        acquireLock(PendingMessageManager.this);
                        final ChannelDatabase database = ChannelDatabase.getInstance();
                        final String channelUrl = context.channel.getUrl();
                        List<PendingMessageWrapper> loadedList;
                        // Locking the shared database instance keeps prepareChannel and the query
                        // together against other code that locks the same instance.
                        synchronized (database) {
                            database.prepareChannel(userId, channelUrl);
                            final String[] selectionArgs = {channelUrl, userId};
                            final String[] columns = {"request_id", "serialized_data", "start_at", "end_at"};
                            Cursor cursor = null;
                            try {
                                cursor = database.getReadableDatabase().query("pending_message", columns,
                                        "channel_url = ? AND user_id = ?", selectionArgs, null, null, null);
                                // A null or empty cursor gives an empty list, and rows that
                                // fromCursor turns into null are skipped.
                                if (cursor == null || cursor.getCount() == 0) {
                                    loadedList = Collections.emptyList();
                                } else {
                                    loadedList = new ArrayList<>(cursor.getCount());
                                    while (cursor.moveToNext()) {
                                        PendingMessageWrapper pending = PendingMessageWrapper.fromCursor(cursor);
                                        if (pending != null) {
                                            loadedList.add(pending);
                                        }
                                    }
                                }
                            } catch (SQLException e) {
                                Logger.error(e);
                                // Rethrown wrapped with code 810001; the finally block still
                                // closes the cursor.
                                throw Errors.wrap(810001, e);
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        return loadedList;
                    }

                    @Override
                    public void onPostExecute(Object result, SendBirdException e) {
                        List<PendingMessageWrapper> pendingList = (List) result;
                        // On failure the permit is released and pendingMessages is left as it was.
                        if (e != null) {
                            Logger.error(e);
                            PendingMessageManager.this.lock.release();
                            return;
                        }

                        Iterator iterator = pendingList.iterator();

                        while (iterator.hasNext()) {
                            PendingMessageWrapper pending = (PendingMessageWrapper) iterator.next();
                            // Rows with the same key overwrite each other, so the last row read
                            // wins.
                            PendingMessageManager.this.pendingMessages.put(pending.getKey(), pending);
                        }

                        Logger.info("loaded pending messages =" + describeMessages(pendingMessages.values()));
                        PendingMessageManager.this.lock.release();
                    }
                });
            }
        });
    }


    public final void runOnQueue(Runnable task) {
        synchronized (pendingLock) {
            // After shutdown, tasks are dropped silently instead of being rejected by the
            // executor. Checking and submitting under pendingLock keeps the two steps together.
            if (worker.isShutdown()) {
                return;
            }
            worker.submit(task);
        }
    }

    public final void runOnExecutor(Runnable task) {
        runOnQueue(task);
    }

    /**
     * Two maps keyed by message key: pending messages found in the chunk, and messages to mark
     * failed.
     */
    public static class PartitionResult {

        public final Map<String, BaseMessage> succeeded, failed;


        public PartitionResult(Map<String, BaseMessage> succeeded, Map<String, BaseMessage> failed) {
            this.succeeded = succeeded;
            this.failed = failed;
        }
    }


    public static PartitionResult partition(Collection<PendingMessageWrapper> searchTarget, Collection<BaseMessage> chunkMessages, long startAt, long endAt) {
        Logger.info("searchTarget=" + describeMessages(searchTarget) +
                ", chunkMessages=" + MessageUtils.joinMessageIds(chunkMessages));

        final Map<String, BaseMessage> succeeded = new HashMap<>();
        final Map<String, BaseMessage> failed = new HashMap<>();

        for (PendingMessageWrapper pending : searchTarget) {
            // Overlap test with inclusive ends. For a chunk spanning 100 to 200, a pending message
            // spanning 150 to 250 is considered, and one spanning 201 to 300 is skipped.
            boolean inside = startAt <= pending.endAt && pending.startAt <= endAt;
            if (!inside) continue;

            Logger.info("contains: target=" + pending.getKey());


            boolean exists = false;
            for (BaseMessage message : chunkMessages) {
                Logger.info("\tcompare with:" + MessageUtils.getMessageKey(message));
                // On a match, the pending message itself, not the chunk's copy, is recorded as
                // succeeded.
                if (MessageUtils.getMessageKey(message).equals(pending.getKey())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                succeeded.put(pending.getKey(), pending.message);
                continue;
            }

            // A missing message is failed only when its whole span lies inside the chunk. A span
            // of 120 to 180 is failed, while 150 to 250 ends up in neither map.
            final boolean boundedMessage = startAt <= pending.startAt && pending.endAt <= endAt;
            if (boundedMessage) {
                final byte[] serialized = pending.message.serialize();
                final BaseMessage.SendingStatus failState = BaseMessage.SendingStatus.FAILED;
                BaseMessage message = null;
                if (serialized != null) {
                    // Undo the per-byte XOR with the byte index before Base64 decoding
                    byte[] deserialized = new byte[serialized.length];
                    for (int i = 0; i < serialized.length; i++) {
                        // & binds tighter than ^, so each byte is XORed with the low eight bits of
                        // its index. The byte at index 300 is XORed with 44.
                        deserialized[i] = (byte) (serialized[i] ^ i & 0xFF);
                    }

                    try {
                        JsonParser parser = new JsonParser();
                        // Base64 flag 0 is DEFAULT. The decoded text is parsed as JSON and rebuilt
                        // into the message whose status is changed below.
                        JsonObject messageJson = parser.parse(new String(Base64.decode(deserialized, 0), "UTF-8")).getAsJsonObject();
                        message = BaseMessage.buildFromSerializedData(messageJson.toString().getBytes("UTF-8"));

                        if (message != null) {
                            final BaseMessage.SendingStatus prevState = message.getSendingStatus();
                            message.setSendingStatus(failState);
                            // Error code 800400 is set only when the stored status was PENDING;
                            // any other prior status keeps its error code.
                            if (BaseMessage.SendingStatus.PENDING == prevState) {
                                message.setErrorCode(800400);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        CrashReporter.report(e);
                    }
                }

                // Falls back to the pending message when there was no serialized data or decoding failed.
                failed.put(pending.getKey(), message != null ? message : pending.message);
            }
        }

        Logger.info("succeeded=" + MessageUtils.joinMessageIds(succeeded.values()));
        Logger.info("failed=" + MessageUtils.joinMessageIds(failed.values()));
        Logger.info(logTags.toString());

        return new PartitionResult(succeeded, failed);
    }

    /**
     * Waits for the permit even if the thread is interrupted, and returns holding it.
     */
    public static void acquireLock(PendingMessageManager manager) {
        manager.lock.acquireUninterruptibly();
    }


    public static void resendFailed(PendingMessageManager manager, PartitionResult partitionResult) {
        // Nothing happens when both maps are empty. A key present in both maps keeps the failed
        // entry, because that map is added last.
        final int totalCount = partitionResult.succeeded.size() + partitionResult.failed.size();

        if (totalCount != 0) {
            final Map<String, BaseMessage> messageMap = new HashMap<>(totalCount);
            messageMap.putAll(partitionResult.succeeded);
            messageMap.putAll(partitionResult.failed);
            Collection<BaseMessage> messages = messageMap.values();

            manager.removeMessages(messages, new CacheUpdateCallback(manager, messageMap, partitionResult));
        }
    }

    /**
     * Joins each message's text with ", " and cuts the trailing separator; an empty collection
     * gives an empty string.
     */
    public static String describeMessages(Collection<PendingMessageWrapper> messages) {
        if (messages.isEmpty()) return "";

        StringBuilder message = new StringBuilder();
        for (PendingMessageWrapper wrapper : messages) {
            message.append(wrapper.message.getMessage());
            message.append(", ");
        }

        if (message.length() > 2) message.delete(message.length() - 2, message.length());
        return message.toString();
    }


    public final void removeMessages(final Collection<? extends BaseMessage> messages, final ResultCallback<? super List<BaseMessage>> listener) {
        Logger.info("remove multiple w/ collection");

        // Messages are taken out of this copy only when cancelling their scheduled task succeeds.
        // cancel(false) does not interrupt a task that is already running.
        final Collection<BaseMessage> remainingMessages = new HashSet<>(messages);
        for (BaseMessage vanishedMessage : messages) {
            final ScheduledFuture<?> future = scheduledTasks.remove(vanishedMessage.getRequestId());
            boolean removed = false;
            if (future != null) {
                removed = future.cancel(false);
            }
            if (removed) {
                remainingMessages.remove(vanishedMessage);
            }
        }

        // Every request id, including those whose task was cancelled, is removed from both maps
        // and, if the database step runs, deleted there.
        final Collection<String> keyCollection = new HashSet<>();
        {
            for (BaseMessage msg : messages) {
                keyCollection.add(msg.getRequestId());
            }
        }

        // Only messages that were in pendingMessages are reported to the listener.
        final List<BaseMessage> removedMessages = new ArrayList<>();
        {
            for (String key : keyCollection) {
                if (this.pendingMessages.containsKey(key)) {
                    removedMessages.add(pendingMessages.get(key).message);
                }
            }
            this.pendingMessages.keySet().removeAll(keyCollection);
            this.failedMessages.keySet().removeAll(keyCollection);
        }

        // When cancellation took every message out of remainingMessages, the database is skipped
        // and the listener is called at once on this thread.
        if (remainingMessages.isEmpty()) {
            if (listener != null) {
                listener.onResult(removedMessages);
            }
            return;
        }

        TaskRunner.submit(new BackgroundTask() {
            @Override
            public Object doInBackground(String userId) throws Exception {
                acquireLock(PendingMessageManager.this);
                ChannelDatabase.getInstance().deleteMessages(userId, context.channel.getUrl(), keyCollection);
                return Boolean.TRUE;
            }

            @Override
            public void onPostExecute(Object result, SendBirdException e) {
                Boolean success = (Boolean) result;
                // The listener is called only on a TRUE result, but the permit is released either
                // way.
                if (Boolean.TRUE == success) {
                    if (listener != null) {
                        listener.onResult(removedMessages);
                    }
                }

                PendingMessageManager.this.lock.release();
            }
        });
    }
}
