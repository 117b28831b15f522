/*
 * Uses a chunk of just-upserted messages to find the pending messages whose times fall within the
 * chunk's range and resends the failed ones. Nothing happens when the chunk or the pending store
 * is empty.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.List;

import logging.Logger;

public class ChunkUpsertRunnable implements Runnable {
    public final PendingMessageManager store;
    /**
     * A raw list whose elements are cast to BaseMessage when read.
     */
    public final List messages;
    public final MessageDirections.Direction syncFinished;

    public ChunkUpsertRunnable(PendingMessageManager store, List chunkMessages, MessageDirections.Direction syncFinished) {
        this.store = store;
        this.messages = chunkMessages;
        this.syncFinished = syncFinished;
    }

    @Override
    public void run() {

        Logger.debug("onChunkUpserted: chunkMessages=" + MessageUtils.joinMessageIds(messages) + ", syncFinished=" + syncFinished);

        if (messages.isEmpty()) {
            Logger.print(Logger.Tag.DEFAULT, 6, "empty chunk in onChunkUpdated.");
            return;
        }

        if (store.pendingMessages.isEmpty()) {
            Logger.debug("allPendingMessages.isEmpty");
            return;
        }

        Logger.debug("syncFinished=" + syncFinished);

        // A side whose sync has finished is unbounded
        long earliest = MessageDirections.Direction.PREV != syncFinished && MessageDirections.Direction.BOTH != syncFinished
                ? ((BaseMessage) messages.get(0)).getCreatedAt() : Long.MIN_VALUE;
        // A side whose sync has finished is left unbounded. For example, with NEXT and a chunk
        // spanning 100 to 500, the range becomes 100 to Long.MAX_VALUE. Because the first element
        // gives the lower bound and the last gives the upper, messages must be in ascending time
        // order.
        long latest = MessageDirections.Direction.NEXT != syncFinished && MessageDirections.Direction.BOTH != syncFinished
                ? ((BaseMessage) messages.get(messages.size() - 1)).getCreatedAt() : Long.MAX_VALUE;

        // The pending messages are split against the chunk's messages and the time range, and the
        // result decides which failed ones get resent.
        PendingMessageManager.PartitionResult partitionResult = PendingMessageManager.partition(store.pendingMessages.values(),
            messages, earliest, latest);

        PendingMessageManager.resendFailed(store, partitionResult);
    }
}
