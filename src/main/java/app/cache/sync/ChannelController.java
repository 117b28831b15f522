package app.cache.sync;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.ResultConverter;
import app.util.ErrorFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import logging.Logger;

/**
 * A message collection: the messages of one channel that pass a filter, a page at a time in either direction from
 * a starting time, kept in time order and updated by the channel's events. A page is read from the local store's
 * current chunk, which the collection's message synchronizer (syncThread) fills from the chat service; until the
 * first sync the stored messages are shown as temp messages, and the first fetch step checks them against the
 * chunk. Failed sends that may be sent again go to the collection's resender. The listener hears every change on
 * the main thread.
 */
public class ChannelController {
    public enum LoadDirection { PREVIOUS, NEXT }

    /** Hears whether a load worked (ResultConverter's handleResult); an error alone ends it failed. */
    public interface ResultHandler extends app.callback.ErrorCallback {
        void handleResult(boolean success, SendBirdException error);

        @Override
        default void onError(SendBirdException e) {
            handleResult(false, e);
        }
    }

    /** One fetch of a page: the collection, the direction, how many messages are still wanted, who hears the end. */
    public static class ChannelHolder {
        public final ChannelController controller;
        public final boolean isNext;
        public final int limit;
        public int remainingCount;
        /** The handler as the app's ResultConverter (a plain handler is wrapped; it then hears the flag only). */
        public final ResultConverter callback;
        public final ResultConverter converter;

        public ChannelHolder(ChannelController controller, boolean isNext, int limit, final ResultHandler handler) {
            this.controller = controller;
            this.isNext = isNext;
            this.limit = limit;
            this.remainingCount = limit;
            this.callback = handler == null || handler instanceof ResultConverter ? (ResultConverter) handler
                    : new ResultConverter(new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean success) {
                            handler.handleResult(success, null);
                            return Unit.INSTANCE;
                        }
                    }, 0);
            this.converter = callback;
        }

        /** Up to limit stored messages of the chunk beyond ts in the direction (ts itself when inclusive), oldest first. */
        public List<BaseMessage> fetchBatch(MessageChunk chunk, long ts, boolean next, int limit, boolean inclusive) throws SendBirdException {
            String userId = AppConfig.userId;
            if (userId == null) {
                throw ErrorFactory.create(810100);
            }
            List<BaseMessage> result = new ArrayList<>();
            try {
                for (BaseMessage message : ChannelDatabase.getInstance().loadMessages(userId, chunk.channelUrl, ts, next,
                        inclusive, limit, controller.filter)) {
                    if (chunk.contains(message)) {
                        result.add(message);
                    }
                }
            } catch (RuntimeException e) {
                throw ErrorFactory.wrap(810001, e);
            }
            return result;
        }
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
    /** Where the collection's first page starts (the starting time). */
    public long endTs;
    /** The current chunk of the local store the collection reads, once known. */
    public MessageChunk currentChunk;
    public app.collection.ChannelHolder holder;
    /** Fills the local store's chunk for the collection from the chat service. */
    public final MessageSynchronizer syncThread;
    /** Sends the collection's failed messages again. */
    public final MessageResender resender;

    final ExecutorService queue = Executors.newSingleThreadExecutor();

    public ChannelController(GroupChannel channel, MessageFilter filter, long startTs) {
        this.channel = channel;
        this.filter = filter;
        this.startTs = startTs;
        this.endTs = startTs;
        syncThread = new MessageSynchronizer(channel, filter, startTs);
        resender = new MessageResender(channel);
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
                toListener(handler -> handler.onFailedMessageEvent(ChannelController.this, kept, ChangeType.INSERT, null));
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
        return indexIn(messages, message);
    }

    static int indexIn(List<BaseMessage> list, BaseMessage message) {
        for (int i = 0; i < list.size(); i++) {
            BaseMessage held = list.get(i);
            if (message.getMessageId() != 0 ? held.getMessageId() == message.getMessageId()
                    : held.getRequestId().equals(message.getRequestId())) {
                return i;
            }
        }
        return -1;
    }

    /** The oldest (or newest) message of the chunk held, or null. */
    public BaseMessage getOffsetMessage(boolean next) {
        synchronized (lock) {
            return chunks.isEmpty() ? null : chunks.get(next ? chunks.size() - 1 : 0);
        }
    }

    /**
     * Loads up to limit messages older (next false) or newer than those held. The first page shows the stored
     * messages at once (as temp messages); the page itself is read from the current chunk by a fetch step, which
     * waits for the synchronizer when the chunk does not reach far enough yet. The loading flag of the direction is
     * cleared when the fetch ends, and the callback told on the main thread. A disposed collection answers 810300.
     */
    public void loadMessages(final boolean next, final int limit, final MessageFilter loadFilter, final ResultHandler callback) {
        if (disposed) {
            AppConfig.post(new ErrorCallbackRunnable(callback));
            return;
        }
        String userId = AppConfig.userId;
        if (userId != null && getOffsetMessage(next) == null) {
            List<BaseMessage> temp = new ArrayList<>();
            synchronized (lock) {
                for (BaseMessage stored : ChannelDatabase.getInstance().loadMessages(userId, channel.getUrl(), endTs, next, true, limit, loadFilter)) {
                    if (indexOf(stored) < 0) {
                        tempMessages.add(stored);
                        messages.add(stored);
                        temp.add(stored);
                    }
                }
                Collections.sort(messages, BY_TIME);
                Collections.sort(tempMessages, BY_TIME);
            }
            notifyChanges(temp, ChangeType.INSERT);
        }
        ChannelHolder holder = new ChannelHolder(this, next, limit, callback);
        StatefulThread.State state = syncThread.getState(next);
        if (state == StatefulThread.State.INIT) {
            syncThread.scheduleFetch(next, holder);
        } else {
            enqueue(new ChunkFetchRunnable(holder, null, state));
        }
    }

    /**
     * A fetch step with no temp messages to check: reads up to limit messages of the current chunk beyond those
     * held. When they are too few and the direction's sync may bring more, the rest waits for the synchronizer.
     */
    public void fetchNext(boolean next, int limit, StatefulThread.State syncState, ResultHandler callback) {
        ChannelHolder holder = new ChannelHolder(this, next, limit, callback);
        MessageChunk chunk = MessageCache.getInstance().channelCache.getCurrentChunk(channel.getUrl(), startTs, endTs, limit, true);
        List<BaseMessage> added = new ArrayList<>();
        if (chunk != null) {
            useChunk(chunk);
            BaseMessage offset = getOffsetMessage(next);
            try {
                for (BaseMessage message : holder.fetchBatch(chunk, offset == null ? endTs : offset.getCreatedAt(), next, limit, offset == null)) {
                    synchronized (lock) {
                        if (indexIn(chunks, message) < 0) {
                            added.add(message);
                        }
                    }
                }
            } catch (SendBirdException e) {
                Logger.error(e);
                notifyChunkUpdate(next, null, null, null, true);
                AppConfig.runOnUiThread(new FailureNotifier(holder, e));
                return;
            }
            updateChunk(added);
        }
        holder.remainingCount -= added.size();
        boolean more = chunk == null || (next ? chunk.hasNext() : chunk.hasPrevious());
        boolean wait = holder.remainingCount > 0 && more && syncState != StatefulThread.State.FINISHED;
        notifyChunkUpdate(next, added, null, null, !wait);
        if (wait) {
            syncThread.scheduleFetch(next, holder);
        } else {
            AppConfig.runOnUiThread(new SuccessNotifier(holder, true));
        }
    }

    /**
     * A fetch step's result: the listener hears the inserted, updated and removed messages; when finished, the
     * direction stops loading (and knows whether more lies that way).
     */
    public void notifyChunkUpdate(boolean next, List<BaseMessage> inserted, List<BaseMessage> updated,
                                  List<BaseMessage> removed, boolean finished) {
        if (inserted != null) {
            notifyChanges(new ArrayList<>(inserted), ChangeType.INSERT);
        }
        if (updated != null) {
            notifyChanges(new ArrayList<>(updated), ChangeType.UPDATE);
        }
        if (removed != null) {
            notifyChanges(new ArrayList<>(removed), ChangeType.REMOVE);
        }
        if (finished) {
            MessageChunk chunk = currentChunk;
            if (next) {
                hasNext = chunk != null && chunk.hasNext();
                nextLoading = false;
            } else {
                hasPrevious = chunk != null && chunk.hasPrevious();
                prevLoading = false;
            }
        }
    }

    /** Joins the messages to the chunk held (and to the held messages), replacing older copies; they stop being temp. */
    public void updateChunk(List<BaseMessage> list) {
        synchronized (lock) {
            for (BaseMessage message : list) {
                int temp = indexIn(tempMessages, message);
                if (temp >= 0) {
                    tempMessages.remove(temp);
                }
                int index = indexOf(message);
                if (index < 0) {
                    messages.add(message);
                } else {
                    messages.set(index, message);
                }
                int inChunk = indexIn(chunks, message);
                if (inChunk < 0) {
                    chunks.add(message);
                } else {
                    chunks.set(inChunk, message);
                }
            }
            Collections.sort(messages, BY_TIME);
            Collections.sort(chunks, BY_TIME);
        }
    }

    /** Drops messages from the collection (the caller tells the listener). */
    public void deleteMessages(List<BaseMessage> list) {
        synchronized (lock) {
            for (BaseMessage message : list) {
                for (List<BaseMessage> held : Arrays.asList(messages, chunks, tempMessages)) {
                    int index = indexIn(held, message);
                    if (index >= 0) {
                        held.remove(index);
                    }
                }
            }
        }
    }

    /** The sent message held with this request id, or null. */
    public BaseMessage findSent(String requestId) {
        synchronized (lock) {
            for (BaseMessage message : messages) {
                if (message.getMessageId() != 0 && message.getRequestId().equals(requestId)) {
                    return message;
                }
            }
        }
        return null;
    }

    /** Sent messages replace their unsent copies: those leave the pending and failed lists (the listener hears it). */
    public void dropUnsent(List<BaseMessage> sent) {
        final List<BaseMessage> pending = new ArrayList<>();
        final List<BaseMessage> failed = new ArrayList<>();
        synchronized (lock) {
            for (BaseMessage message : sent) {
                if (message.getMessageId() == 0) {
                    continue;
                }
                for (BaseMessage unsent : new ArrayList<>(pendingMessages)) {
                    if (unsent.getRequestId().equals(message.getRequestId())) {
                        pendingMessages.remove(unsent);
                        pending.add(unsent);
                    }
                }
                for (BaseMessage unsent : new ArrayList<>(failedMessages)) {
                    if (unsent.getRequestId().equals(message.getRequestId())) {
                        failedMessages.remove(unsent);
                        failed.add(unsent);
                    }
                }
            }
        }
        if (pending.isEmpty() && failed.isEmpty()) {
            return;
        }
        // Their stored unsent rows (and a row still waiting to be written) go too.
        for (BaseMessage unsent : failed) {
            manager.runOnQueue(new MessageRemoveTask(manager, unsent, new ResultCallback<Object>() {
                @Override
                public void onResult(Object removed) {
                }
            }));
        }
        toListener(handler -> {
            if (!pending.isEmpty()) {
                handler.onPendingMessageEvent(ChannelController.this, pending, ChangeType.REMOVE);
            }
            if (!failed.isEmpty()) {
                handler.onFailedMessageEvent(ChannelController.this, failed, ChangeType.REMOVE, null);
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
        if (action == ChangeType.INSERT) {
            dropUnsent(changed);
        }
        toListener(handler -> handler.onSucceededMessageEvent(ChannelController.this, changed, action));
    }

    /** Runs the call with the collection's listener on the main thread; nothing when no listener is set then. */
    private void toListener(final ListenerCall call) {
        AppConfig.post(new Runnable() {
            @Override
            public void run() {
                MessageCollectionHandler handler = listener;
                if (handler != null) {
                    call.on(handler);
                }
            }
        });
    }

    private interface ListenerCall {
        void on(MessageCollectionHandler handler);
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
                toListener(handler -> handler.onPendingMessageEvent(ChannelController.this, Collections.singletonList(pending), ChangeType.INSERT));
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
                if (e != null && message instanceof UserMessage && message.isResendable()) {
                    resender.add(message);
                }
                toListener(handler -> {
                    if (!gone.isEmpty()) {
                        handler.onPendingMessageEvent(ChannelController.this, gone, ChangeType.REMOVE);
                    }
                    if (e != null) {
                        handler.onFailedMessageEvent(ChannelController.this, Collections.singletonList(message),
                                ChangeType.INSERT, e);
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
        syncThread.pause();
        resender.cancelScheduledTasks();
        resender.scheduledTasks.shutdown();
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
        if (!disposed && !resender.resending.get()) {
            resender.resendMessage();
        }
        if (disposed || getOffsetMessage(true) == null) {
            callback.handleResult(true, null);
            return;
        }
        nextLoading = true;
        // What arrived meanwhile lies beyond the chunk's newer end: the newer side is synced again, then read.
        final ChannelHolder holder = new ChannelHolder(this, true, syncThread.getLimit(), callback);
        enqueue(new Runnable() {
            @Override
            public void run() {
                SyncThread thread = syncThread.nextThread;
                if (thread != null && thread.chunk != null) {
                    thread.chunk.nextDone = false;
                    thread.chunk.complete = false;
                }
                syncThread.scheduleFetch(true, holder);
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
