/*
 * Inserts one newly received message into a channel controller's loaded messages only when that
 * keeps the loaded list continuous with the cached chunk. Otherwise the message is left for sync
 * to bring in. Either way, the controller is told about the latest message, and a UI-thread
 * notifier is posted when the message is non-null.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import app.util.ListUtil;

public class NewMessageRunnable implements Runnable {
    public final ChannelController controller;
    public final BaseMessage message;

    public NewMessageRunnable(ChannelController controller, BaseMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        // insertMessage checked cachedMessages off the queue; a page load may have taken the message in since.
        if (message != null && controller.containsMessage(message)) {
            return;
        }
        // Insert new message
        ChangeType action = ChangeType.INSERT;

        List<BaseMessage> newMessages = new ArrayList<>();
        newMessages.add(message);

        // With nothing loaded and no temp messages, the message is inserted at once without
        // consulting the cache.
        if (controller.chunks.isEmpty() && controller.tempMessages.isEmpty()) {
            controller.addToChunk(newMessages);
            controller.applyChanges(newMessages, action);

            // Notify messages in chunk
            controller.notifyChanges(newMessages, action);
        } else {
            // Get latest chunk
            MessageChunk currentChunk = MessageCache.getInstance().channelCache.getCurrentChunk(controller.channel.getUrl(), controller.startTs, controller.endTs, controller.syncThread.getLimit(), true);

            StatefulThread.State syncState = controller.syncThread.getState(true);

            Logger.debug("currentChunk : " + (currentChunk == null ? null : currentChunk.getKey()) + ", syncState : " + syncState);

            if (currentChunk == null) {
                // When no cached chunk exists, the message is inserted unless sync is running,
                // since a running sync will bring it in itself.
                if (syncState != StatefulThread.State.RUNNING) {
                    controller.addToChunk(newMessages);
                    controller.applyChanges(newMessages, action);

                    // Notify messages in chunk
                    controller.notifyChanges(newMessages, action);
                }
            } else {
                // The current chunk is applied before chunks is read below.
                controller.useChunk(currentChunk);

                BaseMessage latestChunkLastMessage = controller.chunks.size() > 0 ? (BaseMessage) ListUtil.get(controller.chunks, 1) : null;

                // The loaded messages count as synced when the chosen message's createdAt is at or
                // after the chunk's startAt. For example, with startAt 1000, a message at 1200
                // gives true and one at 900 gives false.
                boolean isLatestChunkMessagesSyncedWithChunk = latestChunkLastMessage != null && latestChunkLastMessage.getCreatedAt() >= currentChunk.startAt;
                Logger.debug("syncState : " + syncState + ", latestChunk : " + (latestChunkLastMessage == null ? -1L : latestChunkLastMessage.getCreatedAt()) + ", chunk : " + currentChunk + ", isLatestChunkMessagesSyncedWithChunk: " + isLatestChunkMessagesSyncedWithChunk + ", chunkSize : " + controller.chunks.size());

                // Both conditions are needed. Inserting while sync still runs, or while a gap
                // remains, would leave the loaded messages out of order with the chunk.
                if (syncState == StatefulThread.State.FINISHED && isLatestChunkMessagesSyncedWithChunk) {
                    // Add to chunk
                    controller.addToChunk(newMessages);
                    controller.applyChanges(newMessages, action);

                    // Notify messages in chunk
                    controller.notifyChanges(newMessages, action);
                }
            }
        }

        // This runs even when the message was not inserted above.
        controller.notifyLatest(true);

        Logger.debug("onNewMessage. messageId = " + (message != null ? message.getMessageId() : null));
        if (message != null) {
            AppConfig.runOnUiThread(new NewMessageNotifier(controller, message));
        }
    }
}
