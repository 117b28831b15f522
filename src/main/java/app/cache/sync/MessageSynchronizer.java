/*
 * Keeps a channel's local message cache in step with the server around a viewpoint timestamp,
 * using one sync thread toward newer messages and one toward older. start looks up the cached
 * chunk that covers the viewpoint. If there is none, it fetches up to 30 messages on each side,
 * stores them with a new chunk and only then launches both SyncThreads; otherwise it launches them
 * straight from the stored chunk. Callers register one-shot SyncListeners per direction through
 * subscribe or scheduleFetch, and onSynced hands each direction's state to its waiting listeners
 * once and then clears them.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseChannel;

import app.util.ListUtil;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Synchronize local cache and the messages of the given channel.
 */
public class MessageSynchronizer extends SyncDispatcher {
    /**
     * True once a chunk was found or stored, and passed to findCurrentChunk. It is set false after
     * each fetch error and when storing yields no chunk.
     */
    public final AtomicBoolean dataAvailable = new AtomicBoolean();

    /**
     * Thread built with direction flag true, the one read when next is true; stopNextThread sets
     * this back to null.
     */
    public SyncThread nextThread;
    /**
     * Thread built with direction flag false, the one read when next is false.
     */
    public SyncThread prevThread;

    public final BaseChannel channel;
    public final MessageFilter filter;
    public final long viewpointTimestamp;
    /**
     * Failed fetch attempts in the current initial load, reset to 0 whenever start finds no chunk.
     * Retries stop after 3, so there are at most 4 calls.
     */
    public int retryCounter = 0;

    /**
     * Listeners waiting on each direction. onSynced notifies each of them once and clears the
     * list; pause clears it without notifying.
     */
    public final List<SyncListener> prevListeners = new ArrayList<>();
    public final List<SyncListener> nextListeners = new ArrayList<>();

    /**
     * State of the initial load: INIT until start, RUNNING while loading, FINISHED once the
     * threads are set up, and PAUSED after an error or pause.
     */
    public StatefulThread.State syncState = StatefulThread.State.INIT;

    public MessageSynchronizer(BaseChannel channel, MessageFilter filter, long viewpointTimestamp) {
        this.channel = channel;
        this.filter = filter;
        this.viewpointTimestamp = viewpointTimestamp;
    }

    /**
     * Falls back to syncState while a direction has no thread, for example RUNNING during the
     * initial load before either thread exists.
     */
    public StatefulThread.State getSyncState(boolean next) {
        SyncThread thread = next ? nextThread : prevThread;

        Logger.debug("next : " + next + ", thread : " + (thread == null ? null : thread.state));
        return thread == null ? syncState : thread.state;
    }

    /**
     * Listeners are copied and the list cleared under its lock, so a listener added during these
     * callbacks waits for the next report. The callbacks run while the synchronizer's monitor is
     * held.
     */
    public static void onSynced(MessageSynchronizer synchronizer, boolean next, StatefulThread.State state, SendBirdException e) {
        synchronized (synchronizer) {
            Logger.debug("onSynced. isNext : " + next + ", syncState : " + state + ", e : " + e
                    + ", next : " + synchronizer.nextListeners.size() + ", prev : " + synchronizer.prevListeners.size());
            List<SyncListener> eventListeners = null;

            if (next) {
                synchronized (synchronizer.nextListeners) {
                    if (!synchronizer.nextListeners.isEmpty()) {
                        eventListeners = new ArrayList<>(synchronizer.nextListeners);
                        synchronizer.nextListeners.clear();
                    }
                }
            } else {
                synchronized (synchronizer.prevListeners) {
                    if (!synchronizer.prevListeners.isEmpty()) {
                        eventListeners = new ArrayList<>(synchronizer.prevListeners);
                        synchronizer.prevListeners.clear();
                    }
                }
            }

            if (eventListeners != null) {
                for (SyncListener listener : eventListeners) {
                    listener.onSynced(state, e);
                }
            }
        }
    }

    public boolean isDataAvailable() {
        return dataAvailable.get();
    }

    /**
     * Returns early when the initial load or either direction is running. Otherwise both threads
     * are stopped, so fresh ones are built from the chunk found.
     */
    public synchronized void start() {
        Logger.info("start(). syncState : " + syncState
                + ", next syncState : " + getSyncState(true)
                + ", prev syncState : " + getSyncState(false));

        if (syncState == StatefulThread.State.RUNNING || getSyncState(true) == StatefulThread.State.RUNNING || getSyncState(false) == StatefulThread.State.RUNNING) {
            Logger.debug("RUNNING ALREADY");
            return;
        }

        // Stop threads if needed.
        stopNextThread();
        stopPrevThread();

        // Set before the worker thread starts, so a second start returns early.
        syncState = StatefulThread.State.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loads the current chunk.
                ChannelCache chunkStore = MessageCache.getInstance().chunkStore;
                MessageChunk currentChunk = chunkStore.findCurrentChunk(channel.getUrl(), filter, viewpointTimestamp, dataAvailable.get(), false);
                Logger.debug("current chunk : " + currentChunk);

                if (currentChunk == null) {
                    // Each load without a stored chunk begins with a full retry budget.
                    retryCounter = 0;
                    // Asks for 30 messages before and 30 after the viewpoint.
                    channel.getMessagesByTimestamp(viewpointTimestamp, 30, 30, false, filter.messageType, filter.customType, filter.senderIds, true, new BaseChannel.GetMessagesHandler() {
                        @Override
                        public void onResult(final List<BaseMessage> list, final SendBirdException e) {
                            Logger.debug("getPreviousAndNextMessagesByTimestamp. list size = " + (list == null ? "null" : (Object) Integer.valueOf(list.size())) + ", e = " + e);
                            final BaseChannel.GetMessagesHandler handler = this;

                            // The result is handled on a new thread, so retries and storage stay
                            // off the thread the callback ran on.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (e != null) {
                                        Logger.debug("retryCounter : " + retryCounter);
                                        // After three retried errors, a fourth error pauses the
                                        // sync and notifies both listener lists with that error.
                                        if (retryCounter < 3) {
                                            retryCounter++;
                                            channel.getMessagesByTimestamp(viewpointTimestamp, 30, 30, false, filter.messageType, filter.customType, filter.senderIds, true, handler);
                                        } else {
                                            syncState = StatefulThread.State.PAUSED;
                                            onSynced(MessageSynchronizer.this, true, StatefulThread.State.PAUSED, e);
                                            onSynced(MessageSynchronizer.this, false, StatefulThread.State.PAUSED, e);
                                        }
                                        dataAvailable.set(false);

                                        e.printStackTrace();
                                        return;
                                    }

                                    // With a null or empty result, both threads are created but
                                    // not started, and each is marked FINISHED. Listeners get
                                    // FINISHED, and the BOTH status notice is sent only for an
                                    // empty, non-null list.
                                    if (list == null || list.size() == 0) {
                                        startPrevThread(MessageSynchronizer.this, null, false);
                                        startNextThread(MessageSynchronizer.this, null, false);

                                        syncState = StatefulThread.State.FINISHED;
                                        onSynced(MessageSynchronizer.this, true, StatefulThread.State.FINISHED, null);
                                        onSynced(MessageSynchronizer.this, false, StatefulThread.State.FINISHED, null);

                                        if (list != null && list.isEmpty()) {
                                            MessageCache.getInstance().notifyMessageStatus(viewpointTimestamp, channel.getUrl(), filter, MessageDirections.Direction.BOTH);
                                        }
                                        return;
                                    }

                                    // 30 or more messages mean more may exist beyond this range.
                                    // Fewer mean the range is complete, so the chunk is marked
                                    // done both ways and the threads are not started.
                                    final boolean hasMore = list.size() >= 30;
                                    final long min = list.get(0).getCreatedAt();
                                    final long max = ((BaseMessage) ListUtil.get(list, 1)).getCreatedAt();

                                    // Stores the loaded messages and their chunk, then starts both sync threads.
                                    TaskRunner.submit(new BackgroundTask() {
                                        @Override
                                        public Object doInBackground(String threadId) throws Exception {
                                            ChannelDatabase.getInstance().saveMessages(threadId, list, true);
                                            MessageChunk chunk = new MessageChunk(channel.getUrl(), min, max, filter);
                                            chunk.nextDone = chunk.prevDone = !hasMore;
                                            Logger.debug(chunk.toString());
                                            MessageCache.getInstance().chunkStore.saveChunk(threadId, chunk, list);
                                            return chunk;
                                        }

                                        @Override
                                        public void onResult(Object result, SendBirdException error) {
                                            MessageChunk chunk = (MessageChunk) result;
                                            // A null chunk leaves both threads unstarted and
                                            // pauses the sync.
                                            dataAvailable.set(chunk != null);
                                            if (chunk != null) {
                                                Logger.debug("newChunk : " + chunk + ", apiRequired ; " + hasMore);
                                                startPrevThread(MessageSynchronizer.this, chunk, hasMore);
                                                startNextThread(MessageSynchronizer.this, chunk, hasMore);
                                                syncState = StatefulThread.State.FINISHED;
                                                // Each direction reports RUNNING when its thread was
                                                // started (hasMore) and FINISHED otherwise.
                                                onSynced(MessageSynchronizer.this, true,
                                                        hasMore ? StatefulThread.State.RUNNING : StatefulThread.State.FINISHED, error);
                                                onSynced(MessageSynchronizer.this, false,
                                                        !hasMore ? StatefulThread.State.FINISHED : StatefulThread.State.RUNNING, error);
                                            } else {
                                                syncState = StatefulThread.State.PAUSED;
                                                onSynced(MessageSynchronizer.this, true, StatefulThread.State.PAUSED, error);
                                                onSynced(MessageSynchronizer.this, false, StatefulThread.State.PAUSED, error);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    });
                } else {
                    // With a stored chunk, both threads are started with shouldExecute true, and
                    // onSynced is not called on this path.
                    dataAvailable.set(true);

                    startPrevThread(MessageSynchronizer.this, currentChunk, true);
                    startNextThread(MessageSynchronizer.this, currentChunk, true);
                    syncState = StatefulThread.State.FINISHED;
                }
            }
        }).start();
    }

    /**
     * Waiting listeners are dropped without being notified. Because syncState becomes PAUSED
     * rather than RUNNING, a later start can run again.
     */
    public void pause() {
        synchronized (nextListeners) {
            nextListeners.clear();
        }
        synchronized (prevListeners) {
            prevListeners.clear();
        }

        stopNextThread();
        stopPrevThread();
        syncState = StatefulThread.State.PAUSED;
    }

    /**
     * Detaches the listener, marks the thread PAUSED and drops the reference without interrupting
     * it, so the next startNextThread builds a new SyncThread.
     */
    public final synchronized void stopNextThread() {
        Logger.debug("thread : " + nextThread);
        if (nextThread != null) {
            nextThread.listener = null;
            nextThread.state = StatefulThread.State.PAUSED;
            nextThread = null;
        }
    }

    public final synchronized void stopPrevThread() {
        Logger.debug("thread : " + prevThread);
        if (prevThread != null) {
            prevThread.listener = null;
            prevThread.state = StatefulThread.State.PAUSED;
            prevThread = null;
        }
    }

    public void subscribe(boolean next, SyncListener listener) {
        Logger.debug("subscribe. isNext : " + next);
        if (next) {
            synchronized (nextListeners) {
                if (!nextListeners.contains(listener)) {
                    nextListeners.add(listener);
                }
            }
        } else {
            synchronized (prevListeners) {
                if (!prevListeners.contains(listener)) {
                    prevListeners.add(listener);
                }
            }
        }
    }

    /**
     * A thread is created only when none exists; an existing one is reused. If start throws
     * IllegalThreadStateException, for instance on a thread already started, the exception is
     * logged. With shouldExecute false, the thread is only marked FINISHED and never started.
     */
    public static void startPrevThread(MessageSynchronizer synchronizer, MessageChunk chunk, boolean shouldExecute) {
        synchronized (synchronizer) {
            Logger.debug("startPrev, apiRequired : " + shouldExecute);
            if (synchronizer.prevThread == null) {
                synchronizer.prevThread = new SyncThread(synchronizer.channel, chunk, false, shouldExecute);
                synchronizer.prevThread.listener = new ManagerListener(synchronizer);
            }

            if (shouldExecute) {
                try {
                    synchronizer.prevThread.start();
                } catch (IllegalThreadStateException e) {
                    Logger.error(e);
                }
            } else {
                synchronizer.prevThread.state = StatefulThread.State.FINISHED;
            }
        }
    }

    /**
     * Works like startPrevThread, but the new thread's listener is a NextThreadListener rather
     * than a ManagerListener.
     */
    public static void startNextThread(MessageSynchronizer synchronizer, MessageChunk chunk, boolean shouldExecute) {
        synchronized (synchronizer) {
            Logger.debug("startNext, apiRequired : " + shouldExecute);
            if (synchronizer.nextThread == null) {
                synchronizer.nextThread = new SyncThread(synchronizer.channel, chunk, true, shouldExecute);
                synchronizer.nextThread.listener = new NextThreadListener(synchronizer);
            }

            if (shouldExecute) {
                try {
                    synchronizer.nextThread.start();
                } catch (IllegalThreadStateException e) {
                    Logger.error(e);
                }
            } else {
                synchronizer.nextThread.state = StatefulThread.State.FINISHED;
            }
        }
    }

    /** The page size a collection reads the synced messages by. */
    public int getLimit() {
        return 30;
    }

    /**
     * Same result as getSyncState.
     */
    public StatefulThread.State getState(boolean next) {
        return getSyncState(next);
    }

    /** Stops both threads; the next start looks the current chunk up afresh. */
    public synchronized void reset() {
        stopNextThread();
        stopPrevThread();
        syncState = StatefulThread.State.INIT;
    }

    /**
     * A collection's fetch waits for this direction's sync: the holder's next step runs on the collection's queue
     * once the direction reports. A direction not running is started (the whole sync when there is no chunk yet).
     */
    public synchronized void scheduleFetch(final boolean next, final ChannelController.ChannelHolder holder) {
        subscribe(next, new SyncListener() {
            @Override
            public void onSynced(StatefulThread.State state, SendBirdException e) {
                holder.controller.enqueue(new ChunkFetchRunnable(holder, e, state));
            }
        });
        // The listener is subscribed before this check, so a direction that is already running
        // will notify it when it reports.
        if (getSyncState(next) == StatefulThread.State.RUNNING) {
            return;
        }
        SyncThread thread = next ? nextThread : prevThread;
        // With no thread or no chunk yet, start runs the whole load. Otherwise the direction is
        // rebuilt from the same chunk and started with shouldExecute true.
        if (thread == null || thread.chunk == null) {
            start();
        } else if (next) {
            stopNextThread();
            startNextThread(this, thread.chunk, true);
        } else {
            stopPrevThread();
            startPrevThread(this, thread.chunk, true);
        }
    }

    @Override
    public String toString() {
        return "MessageSynchronizer{" +
                "mNextThread=" + nextThread +
                ", mPrevThread=" + prevThread +
                ", mChannel=" + channel +
                ", mFilter=" + filter +
                ", mViewpointTimestamp=" + viewpointTimestamp +
                ", mRetryCounter=" + retryCounter +
                ", mPrevEventListeners=" + prevListeners +
                ", mNextEventListeners=" + nextListeners +
                ", mSyncState=" + syncState +
                '}';
    }

    /**
     * Receives one direction's state once per subscription, with the error from that attempt,
     * which is null on the success paths.
     */
    public interface SyncListener {
        void onSynced(StatefulThread.State state, SendBirdException e);
    }
}
