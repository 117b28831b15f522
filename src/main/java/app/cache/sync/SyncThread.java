package app.cache.sync;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.ErrorFactory;
import logging.Logger;

/**
 * One direction of a message synchronizer: a run asks the chat service for the next BATCH messages beyond the
 * chunk's older (or newer) end, stores them and widens the chunk over them. It then reports to its listener:
 * FINISHED once the service has nothing more that way (the chunk is marked done), else PAUSED until the next
 * run; an error ends the run PAUSED with the error.
 */
public class SyncThread extends StatefulThread {
    public static final int BATCH = 100;

    public final BaseChannel channel;
    public final MessageChunk chunk;
    public final boolean next;
    public volatile SyncDispatcher.SyncListener listener;

    public SyncThread(BaseChannel channel, MessageChunk chunk, boolean next, boolean shouldExecute) {
        this.channel = channel;
        this.chunk = chunk;
        this.next = next;
        if (shouldExecute) {
            state = State.RUNNING;
        }
    }

    @Override
    public void run() {
        SendBirdException error = null;
        boolean done = false;
        try {
            done = step();
        } catch (SendBirdException e) {
            Logger.error(e);
            error = e;
        }
        SyncDispatcher.SyncListener current = listener;
        // A stopped thread (its listener taken away) reports nothing.
        if (current == null) {
            return;
        }
        state = done ? State.FINISHED : State.PAUSED;
        current.onSynced(state, error);
    }

    boolean step() throws SendBirdException {
        if (chunk == null || (next ? !chunk.hasNext() : !chunk.hasPrevious())) {
            return true;
        }
        String userId = AppConfig.userId;
        if (userId == null) {
            throw ErrorFactory.create(810100);
        }
        final List<BaseMessage> list = fetch(next ? chunk.endAt : chunk.startAt);
        boolean done = list.size() < BATCH;
        try {
            ChannelDatabase.getInstance().saveMessages(userId, list, true);
            ChannelCache store = MessageCache.getInstance().chunkStore;
            synchronized (store.lock) {
                for (BaseMessage message : list) {
                    chunk.startAt = Math.min(chunk.startAt, message.getCreatedAt());
                    chunk.endAt = Math.max(chunk.endAt, message.getCreatedAt());
                }
                if (done) {
                    if (next) {
                        chunk.nextDone = true;
                    } else {
                        chunk.prevDone = true;
                    }
                    chunk.complete = chunk.prevDone && chunk.nextDone;
                }
                store.saveChunk(userId, chunk, list);
            }
        } catch (RuntimeException e) {
            throw ErrorFactory.wrap(810001, e);
        }
        Logger.debug("synced " + list.size() + (next ? " newer" : " older") + " messages, chunk : " + chunk);
        return done;
    }

    /** The messages beyond ts in this thread's direction, waiting for the service's answer. */
    List<BaseMessage> fetch(long ts) throws SendBirdException {
        final List<BaseMessage> result = new ArrayList<>();
        final SendBirdException[] failure = new SendBirdException[1];
        final CountDownLatch answered = new CountDownLatch(1);
        MessageFilter filter = chunk.filter;
        channel.getMessagesByTimestamp(ts, next ? 0 : BATCH, next ? BATCH : 0, false, filter.messageType,
                filter.customType, filter.senderIds, false, new BaseChannel.GetMessagesHandler() {
                    @Override
                    public void onResult(List<BaseMessage> messages, SendBirdException e) {
                        if (messages != null) {
                            result.addAll(messages);
                        }
                        failure[0] = e;
                        answered.countDown();
                    }
                });
        try {
            if (!answered.await(60, TimeUnit.SECONDS)) {
                throw ErrorFactory.create(800180);
            }
        } catch (InterruptedException e) {
            throw ErrorFactory.wrap(800180, e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return result;
    }
}
