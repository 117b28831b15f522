package app.cache.sync;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.Logger;

/**
 * A message collection: the messages of one channel that pass a filter, read from the local store first and then
 * from the chat service (which also fills the store), a page at a time in either direction from a starting time,
 * kept in time order and updated by the channel's events. The listener hears every change on the main thread.
 */
public class ChannelController {
    public enum LoadDirection { PREVIOUS, NEXT }

    /** Hears whether a load worked (ResultConverter's handleResult). */
    public interface ResultHandler {
        void handleResult(boolean success, SendBirdException error);
    }

    static final Comparator<BaseMessage> BY_TIME = new Comparator<BaseMessage>() {
        @Override
        public int compare(BaseMessage a, BaseMessage b) {
            return Long.compare(a.getCreatedAt(), b.getCreatedAt());
        }
    };

    public GroupChannel channel;
    public final MessageFilter filter;
    public final Object lock = new Object();
    /** The sent messages held, oldest first. */
    public final List<BaseMessage> messages = new ArrayList<>();
    public final List<BaseMessage> pendingMessages = new ArrayList<>();
    public final List<BaseMessage> failedMessages = new ArrayList<>();
    public final long startTs;
    public volatile boolean prevLoading;
    public volatile boolean nextLoading;
    public boolean hasPrevious = true;
    public boolean hasNext = true;
    public volatile MessageCollectionHandler listener;
    /** The filter a page load in either direction uses (the collection's own). */
    public final FilterBuilder filterBuilder = new FilterBuilder();

    public class FilterBuilder {
        public MessageFilter build(boolean next) { return filter; }
    }
    public boolean disposed;

    /** The unsent messages of the channel (under both names its tasks use). */
    public final PendingMessageManager manager;
    public final PendingMessageManager pendingManager;
    /** The held sent messages under the names the tasks read them by (the same list). */
    public final List<BaseMessage> cachedMessages = messages;
    public final List<BaseMessage> cache = messages;
    /** The messages confirmed to lie in the collection's current chunk, oldest first. */
    public final List<BaseMessage> chunks = new ArrayList<>();
    /** Messages fetched but not yet joined to the chunk. */
    public final List<BaseMessage> tempMessages = new ArrayList<>();
    /** The newest time the collection reaches (open ended). */
    public long endTs = Long.MAX_VALUE;
    /** The current chunk of the local store the collection reads, once known. */
    public MessageChunk currentChunk;
    public app.collection.ChannelHolder holder;
    public final SyncThread syncThread = new SyncThread(this);

    final ExecutorService queue = Executors.newSingleThreadExecutor();

    public ChannelController(GroupChannel channel, MessageFilter filter, long startTs) {
        this.channel = channel;
        this.filter = filter;
        this.startTs = startTs;
        // A collection that starts at the newest end has nothing newer to load.
        this.hasNext = startTs != Long.MAX_VALUE;
        manager = new PendingMessageManager(this);
        pendingManager = manager;
        // Sends kept from an earlier collection (their rows loaded by the manager first) come back as failed ones.
        manager.runOnQueue(new Runnable() {
            @Override
            public void run() {
                final List<BaseMessage> kept = new ArrayList<>();
                for (PendingMessageWrapper wrapper : manager.pendingMessages.values()) {
                    wrapper.message.setSendingStatus(BaseMessage.SendingStatus.FAILED);
                    kept.add(wrapper.message);
                }
                if (kept.isEmpty()) {
                    return;
                }
                synchronized (lock) {
                    failedMessages.addAll(kept);
                }
                AppConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageCollectionHandler handler = listener;
                        if (handler != null) {
                            handler.onFailedMessageEvent(ChannelController.this, kept, ChangeType.INSERT, null);
                        }
                    }
                });
            }
        });
        // The channel's events reach the collection through MessageCache, which knows every open collection.
        if (MessageCache.instance != null) {
            synchronized (MessageCache.instance.channels) {
                MessageCache.instance.channels.add(this);
            }
        }
    }

    public MessageCollectionHandler getH() { return listener; }

    public void setH(MessageCollectionHandler handler) { listener = handler; }

    /** Runs the task on the collection's own queue, one at a time. */
    public void enqueue(Runnable task) {
        synchronized (queue) {
            if (!queue.isShutdown()) {
                queue.execute(task);
            }
        }
    }

    public void submit(Runnable task) { enqueue(task); }

    public void A(Runnable task) { enqueue(task); }

    public boolean containsMessage(BaseMessage message) {
        synchronized (lock) {
            return indexOf(message) >= 0;
        }
    }

    int indexOf(BaseMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage held = messages.get(i);
            if (message.getMessageId() != 0 ? held.getMessageId() == message.getMessageId()
                    : held.getRequestId().equals(message.getRequestId())) {
                return i;
            }
        }
        return -1;
    }

    /** The oldest (or newest) sent message held, or null. */
    public BaseMessage getOffsetMessage(boolean next) {
        synchronized (lock) {
            return messages.isEmpty() ? null : messages.get(next ? messages.size() - 1 : 0);
        }
    }

    /**
     * Loads up to limit messages older (next false) or newer than those held: first the stored ones, then the
     * service's, which are stored too. Runs on the collection's queue; the loading flag of the direction is
     * cleared and the callback told on the main thread when done.
     */
    public void loadMessages(final boolean next, final int limit, final MessageFilter loadFilter, final ResultHandler callback) {
        final String userId = AppConfig.userId;
        final String url = channel.getUrl();
        BaseMessage offset = getOffsetMessage(next);
        final boolean initial = offset == null;
        final long ts = initial ? startTs : offset.getCreatedAt();
        if (userId != null) {
            List<BaseMessage> stored = ChannelDatabase.getInstance().loadMessages(userId, url, ts, next, initial, limit, loadFilter);
            insert(stored);
        }
        channel.getMessagesByTimestamp(ts, next ? 0 : limit, next ? limit : 0, false, loadFilter.messageType,
                loadFilter.customType, loadFilter.senderIds, initial, new BaseChannel.GetMessagesHandler() {
                    @Override
                    public void onResult(final List<BaseMessage> list, final SendBirdException e) {
                        enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (e == null) {
                                    if (userId != null) {
                                        ChannelDatabase.getInstance().saveMessages(userId, list, true);
                                    }
                                    if (next) {
                                        hasNext = list.size() >= limit;
                                    } else {
                                        hasPrevious = list.size() >= limit;
                                    }
                                    insert(list);
                                } else {
                                    Logger.error(e);
                                }
                                AppConfig.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (next) {
                                            nextLoading = false;
                                        } else {
                                            prevLoading = false;
                                        }
                                        if (callback != null) {
                                            callback.handleResult(e == null, e);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
    }

    /** Adds the messages not held yet and replaces the changed ones, in time order; tells the listener. */
    void insert(List<BaseMessage> list) {
        List<BaseMessage> inserted = new ArrayList<>();
        List<BaseMessage> updated = new ArrayList<>();
        synchronized (lock) {
            for (BaseMessage message : list) {
                if (!ChannelDatabase.accepts(filter, message)) {
                    continue;
                }
                int index = indexOf(message);
                if (index < 0) {
                    messages.add(message);
                    chunks.add(message);
                    inserted.add(message);
                } else if (!messages.get(index).equals(message)) {
                    messages.set(index, message);
                    updated.add(message);
                }
            }
            Collections.sort(messages, BY_TIME);
            Collections.sort(chunks, BY_TIME);
        }
        notifyChanges(inserted, ChangeType.INSERT);
        notifyChanges(updated, ChangeType.UPDATE);
    }

    void remove(long messageId) {
        List<BaseMessage> removed = new ArrayList<>();
        synchronized (lock) {
            Iterator<BaseMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                BaseMessage message = iterator.next();
                if (message.getMessageId() == messageId) {
                    removed.add(message);
                    iterator.remove();
                    chunks.remove(message);
                }
            }
        }
        notifyChanges(removed, ChangeType.REMOVE);
    }

    /** Tells the listener, on the main thread, of a change to sent messages. */
    public void notifyChanges(final List<BaseMessage> changed, final ChangeType action) {
        if (changed.isEmpty()) {
            return;
        }
        AppConfig.post(new Runnable() {
            @Override
            public void run() {
                MessageCollectionHandler handler = listener;
                if (handler != null) {
                    handler.onSucceededMessageEvent(ChannelController.this, changed, action);
                }
            }
        });
    }

    /** A message just handed to the SDK for sending: held as pending until the send's result arrives. */
    public void appendMessage(final BaseMessage pending) {
        if (pending == null) {
            return;
        }
        final List<BaseMessage> subsequent;
        synchronized (lock) {
            pendingMessages.add(pending);
            subsequent = new ArrayList<>(messages);
        }
        // The pending message is kept in the pending_message table (written a few seconds later) until its send succeeds.
        manager.runOnQueue(new MessageEnqueueTask(manager, pending, subsequent, new Runnable() {
            @Override
            public void run() {
                AppConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageCollectionHandler handler = listener;
                        if (handler != null) {
                            handler.onPendingMessageEvent(ChannelController.this, Collections.singletonList(pending), ChangeType.INSERT);
                        }
                    }
                });
            }
        }));
    }

    /**
     * The result of sending a pending message: the sent one replaces it (and is stored), a failed one moves to
     * the failed messages.
     */
    public void handleSendMessageResponse(final BaseMessage message, final SendBirdException e) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                final List<BaseMessage> gone = new ArrayList<>();
                synchronized (lock) {
                    Iterator<BaseMessage> iterator = pendingMessages.iterator();
                    while (iterator.hasNext()) {
                        BaseMessage pending = iterator.next();
                        if (pending.getRequestId().equals(message.getRequestId())) {
                            gone.add(pending);
                            iterator.remove();
                        }
                    }
                    if (e != null) {
                        failedMessages.add(message);
                    }
                }
                AppConfig.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageCollectionHandler handler = listener;
                        if (handler == null) {
                            return;
                        }
                        if (!gone.isEmpty()) {
                            handler.onPendingMessageEvent(ChannelController.this, gone, ChangeType.REMOVE);
                        }
                        if (e != null) {
                            handler.onFailedMessageEvent(ChannelController.this, Collections.singletonList(message),
                                    ChangeType.INSERT, e);
                        }
                    }
                });
                if (e == null) {
                    manager.runOnQueue(new MessageRemoveTask(manager, message, new ResultCallback<Object>() {
                        @Override
                        public void onResult(Object removed) {
                        }
                    }));
                    if (AppConfig.userId != null) {
                        ChannelDatabase.getInstance().saveMessages(AppConfig.userId, Collections.singletonList(message), true);
                    }
                    insert(Collections.singletonList(message));
                }
            }
        });
    }

    /** Stops hearing the channel and drops the queue; the listener hears nothing more. */
    public void dispose() {
        disposed = true;
        listener = null;
        if (MessageCache.instance != null) {
            synchronized (MessageCache.instance.channels) {
                MessageCache.instance.channels.remove(this);
            }
        }
        synchronized (queue) {
            queue.shutdown();
        }
    }

    public void v() { dispose(); }

    /**
     * After the app was away: loads what arrived since the newest held message (nothing to do when none is held
     * yet); the callback hears the result.
     */
    public void resume(final ResultHandler callback) {
        if (disposed || getOffsetMessage(true) == null) {
            callback.handleResult(true, null);
            return;
        }
        nextLoading = true;
        enqueue(new Runnable() {
            @Override
            public void run() {
                loadMessages(true, syncThread.getLimit(), filter, callback);
            }
        });
    }

    /** Joins messages to the current chunk, in time order, once each. */
    public void addToChunk(List<BaseMessage> list) {
        synchronized (lock) {
            for (BaseMessage message : list) {
                if (!chunks.contains(message)) {
                    chunks.add(message);
                }
            }
            Collections.sort(chunks, BY_TIME);
        }
    }

    /** The collection reads the given chunk of the local store from now on. */
    public void useChunk(MessageChunk chunk) {
        currentChunk = chunk;
    }

    /** Applies a change to the held messages without telling the listener (notifyChanges does that). */
    public void applyChanges(List<BaseMessage> list, ChangeType action) {
        synchronized (lock) {
            for (BaseMessage message : list) {
                int index = indexOf(message);
                if (action == ChangeType.REMOVE) {
                    if (index >= 0) {
                        messages.remove(index);
                    }
                    chunks.remove(message);
                } else if (index < 0) {
                    if (ChannelDatabase.accepts(filter, message)) {
                        messages.add(message);
                    }
                } else {
                    messages.set(index, message);
                }
            }
            Collections.sort(messages, BY_TIME);
        }
    }

    /** A change the caller already made to the held messages: the listener hears it (with why, for removals). */
    public void applyChange(List<BaseMessage> list, ChangeType action, RemoveReason reason) {
        Logger.d("applyChange " + action + " " + list.size() + " reason " + reason);
        notifyChanges(new ArrayList<>(list), action);
    }

    /** The collection now holds the newest message (next) or the oldest one. */
    public void notifyLatest(boolean next) {
        if (next) {
            hasNext = false;
        } else {
            hasPrevious = false;
        }
    }

    /** A message removed from the channel: dropped from the collection. */
    public void removeMessages(List<Long> messageIds) {
        for (Long id : messageIds) {
            remove(id);
        }
    }

    /** Changed messages: those the collection holds are replaced. */
    public void updateMessages(List<BaseMessage> list) {
        List<BaseMessage> held = new ArrayList<>();
        for (BaseMessage message : list) {
            if (containsMessage(message)) {
                held.add(message);
            }
        }
        insert(held);
    }
}
