/*
 * Keeps the app's open message collections (ChannelController objects in channels) in step with
 * SendBird channel events, local message edits and the pending chunk queue. The constructor
 * registers a MessageEventListener with SendBird under a random uuid; that listener turns channel
 * events into background tasks whose completions call back into the insert, update and remove
 * methods here. Each of those methods walks a snapshot from copyChannels, picks the controllers
 * whose channel URL matches, and either edits controller.messages under controller.lock and
 * reports the change through applyChange, or enqueues a task on the controller.
 * syncPreviousMessages re-anchors or deletes pending chunks when their message goes away.
 */
package app.cache.sync;

import android.database.Cursor;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import logging.Logger;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class MessageCache {
    public String uuid;
    /**
     * Read through getInstance, which throws instead of returning null while this is unset.
     */
    public static MessageCache instance;

    public SendBird.ChannelHandler listener;

    public MessageCache() {
        new ArrayList<>();
        // The handler is keyed by this object's uuid, so each MessageCache registers its own
        // handler with SendBird.
        listener = new MessageEventListener(this);
        this.uuid = UUID.randomUUID().toString();
        store = new MessageStore();
        // pendingQueue, channelCache and chunkStore are three names for this one ChannelCache, so
        // a change made through any of them is seen through the others.
        pendingQueue = new ChannelCache(1);
        channelCache = pendingQueue;
        chunkStore = pendingQueue;
        SendBird.addChannelHandler(uuid, listener);
    }

    public static MessageCache getInstance() {
        if (instance == null) {
            throw new RuntimeException(ResourceUtils.toException(810100));
        }
        return instance;
    }

    public void onChannelsRemoved(List<String> channelUrls) {
        Logger.d("broadcastChannelRemoved.");
        if (channelUrls == null || channelUrls.isEmpty()) {
            return;
        }
        for (String url : channelUrls) {
            // Each URL is checked against every controller, so more than one controller on the
            // same channel each gets its own ChannelRemovedTask.
            for (ChannelController controller : copyChannels()) {
                if (controller.channel.getUrl().equals(url)) {
                    Logger.d("onChannelRemoved");
                    controller.enqueue(new ChannelRemovedTask(controller));
                }
            }
        }
    }

    public void onChannelsUpdated(List<GroupChannel> channels) {
        Logger.d("broadcastChannelUpdated.");
        if (channels.isEmpty()) {
            return;
        }
        for (GroupChannel channel : channels) {
            for (ChannelController controller : copyChannels()) {
                if (controller.channel.getUrl().equals(channel.getUrl())) {
                    // The controller's channel is replaced before the task is posted, so later URL
                    // matches and the task both see the new channel object.
                    controller.channel = channel;
                    ChannelUpdatedTask task = new ChannelUpdatedTask(controller, channel);
                    AppConfig.post(task);
                }
            }
        }
    }

    public final void notifyMessageStatus(long ts, String dispatchId, MessageFilter filter, MessageDirections.Direction direction) {
        // Unlike the other methods this loops over channels itself rather than a copy. dispatchId
        // is compared with the channel URL, and equalsSafe lets two null filters match.
        for (ChannelController controller : channels) {
            if (MessageUtils.equalsSafe(filter, controller.filter) && MessageUtils.equalsSafe(dispatchId, controller.channel.getUrl())) {
                PendingMessageManager manager = (PendingMessageManager) controller.manager;
                manager.runOnQueue(new EmptyChunkTask(manager, direction, ts));
            }
        }
    }

    public List<ChannelController> channels = new ArrayList<>();

    public MessageStore store;
    public ChannelCache pendingQueue;
    /** The chunk cache under the name the message tasks use. */
    public ChannelCache channelCache;
    public ChannelCache chunkStore;

    /** Drops unsent messages from the open collections of the channel (by their keys). */
    public void removeMessages(String channelUrl, Collection<? extends BaseMessage> messages, RemoveReason reason) {
        // Messages without a key (anything but user or file messages) map to "", which the
        // overload below skips.
        List<String> keys = new ArrayList<>();
        for (BaseMessage message : messages) {
            keys.add(MessageUtils.getMessageKey(message));
        }
        removeMessages(channelUrl, keys, reason);
    }

    /**
     * channelUrl must not be null, since its equals is called for every controller.
     */
    public void removeMessages(String channelUrl, List<String> keys, RemoveReason reason) {
        // clean cache
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (ChannelController controller : copyChannels()) {
            if (!channelUrl.equals(controller.channel.getUrl())) {
                continue;
            }
            List<BaseMessage> removed = new ArrayList<>();
            // The removal happens under the controller lock, but applyChange runs after it is
            // released and runs even when nothing was removed.
            synchronized (controller.lock) {
                for (String key : keys) {
                    Iterator<BaseMessage> iterator = controller.messages.iterator();
                    while (iterator.hasNext()) {
                        BaseMessage message = iterator.next();
                        // Only the first cached message with the key is removed, so a key given
                        // twice removes two messages if two share it.
                        if (key != null && key.length() > 0 && key.equals(MessageUtils.getMessageKey(message))) {
                            removed.add(message);
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            controller.applyChange(removed, ChangeType.REMOVE, reason);
        }
    }

    public void addMessages(String channelUrl, List<BaseMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (ChannelController controller : copyChannels()) {
            if (!controller.channel.getUrl().equals(channelUrl)) {
                continue;
            }
            List<BaseMessage> list = new ArrayList<>();
            for (BaseMessage message : messages) {
                // Only unsent messages (id 0) are added, and one the controller already holds is
                // skipped.
                if (message.getMessageId() == 0 && !controller.containsMessage(message)) {
                    list.add(message);
                }
            }
            RemovedListCallback tagRemoved = new RemovedListCallback(controller);
            PendingMessageManager manager = (PendingMessageManager) controller.manager;
            // The dispatch runnable is queued on the manager before the messages are added to
            // controller.messages and before INSERT is reported.
            manager.runOnQueue(new ResultDispatchRunnable(manager, list, tagRemoved));
            synchronized (controller.lock) {
                controller.messages.addAll(list);
            }
            controller.applyChange(list, ChangeType.INSERT, RemoveReason.NONE);
        }
    }

    public void updateMessages(String channelUrl, List<BaseMessage> messages, RemoveReason reason) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        for (ChannelController controller : copyChannels()) {
            if (!controller.channel.getUrl().equals(channelUrl)) {
                continue;
            }
            List<BaseMessage> list = new ArrayList<>();
            for (BaseMessage message : messages) {
                Integer index = null;
                if (message != null && message.getMessageId() == 0) {
                    synchronized (controller.lock) {
                        // A match replaces the cached message at the same index, so the list keeps
                        // its order; messages with no matching key are left out of the UPDATE
                        // report.
                        for (int i = 0; i < controller.messages.size(); i++) {
                            String key = MessageUtils.getMessageKey(controller.messages.get(i));
                            if (key.length() > 0 && key.equals(MessageUtils.getMessageKey(message))) {
                                index = i;
                                break;
                            }
                        }
                        if (index != null) {
                            controller.messages.set(index, message);
                        }
                    }
                }
                if (index != null) {
                    list.add(message);
                }
            }
            controller.applyChange(list, ChangeType.UPDATE, reason);
        }
    }

    public void removeMessagesById(String channelUrl, List<Long> messageIds) {
        if (messageIds == null || messageIds.isEmpty()) {
            return;
        }
        // The controllers come from the static instance, not this object, so this throws while
        // instance is unset.
        for (ChannelController controller : getInstance().copyChannels()) {
            if (!channelUrl.equals(controller.channel.getUrl())) {
                continue;
            }
            controller.enqueue(new RemoveMessagesTask(controller, messageIds));
        }
    }

    public void insertMessage(String channelUrl, BaseMessage message) {
        Logger.d("channelUrl=" + channelUrl);
        if (message == null) {
            return;
        }
        for (ChannelController controller : copyChannels()) {
            if (!controller.channel.getUrl().equals(channelUrl)) {
                continue;
            }
            Logger.d("inserting : " + message);
            long messageId = message.getMessageId();
            // Messages with id 0 are not inserted here; unsent ones go through addMessages
            // instead.
            if (messageId != 0) {
                boolean exist = false;
                // Example: if cachedMessages already holds id 42, a second event for id 42
                // enqueues nothing.
                for (int i = 0; i < controller.cachedMessages.size(); i++) {
                    BaseMessage item = controller.cachedMessages.get(i);
                    if (item.getMessageId() == messageId) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    controller.enqueue(new NewMessageRunnable(controller, message));
                }
            }
        }

    }

    public void notifyMessagesReceived(String channelUrl,
                                       final List<BaseMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (ChannelController controller : copyChannels()) {
            if (!controller.channel.getUrl().equals(channelUrl)) {
                continue;
            }
            controller.enqueue(new UpdateMessagesTask(controller, messages));
        }
    }

    public final List<ChannelController> copyChannels() {
        // A snapshot lets the loops above keep going while channels gains or loses controllers
        // during them.
        return new ArrayList<ChannelController>(channels);
    }

    /** The open message collections, which catch up (resume) when the app comes back. */
    public List<ChannelController> getChannelSyncs() {
        return copyChannels();
    }

    /**
     * For each kept message, pending chunks at its channel and timestamp j move back to the
     * previous succeeded message's timestamp, or are deleted if there is none. A database error
     * throws SendBirdException (810001); chunks already handled stay changed.
     */
    public void syncPreviousMessages(String userId, List<BaseMessage> keptMessages) throws SendBirdException {
        if (keptMessages.isEmpty()) {
            return;
        }
        for (BaseMessage message : keptMessages) {
            // chunks whose channel and timestamp match the message
            List<MessageChunk> matches = new ArrayList<>();
            // Matches are gathered first, so the loop over chunks.values() finishes before any
            // chunk is upserted or deleted.
            for (MessageChunk chunk : pendingQueue.chunks.values()) {
                if (message.getChannelUrl().equals(chunk.channelUrl) && message.getCreatedAt() == chunk.timestamp) {
                    matches.add(chunk);
                }
            }
            if (matches.size() == 0) {
                continue;
            }
            for (MessageChunk chunk : matches) {
                ChannelDatabase database = ChannelDatabase.getDatabase();
                String channelUrl = chunk.channelUrl;
                long timestamp = chunk.timestamp;
                Logger.d("getPreviousSucceededMessageByTimestamp. userId = " + userId + ", channelUrl = " + channelUrl);
                BaseMessage previous = null;
                Cursor cursor = null;
                try {
                    cursor = database.queryPreviousSucceededMessage(userId, channelUrl, timestamp);
                    if (cursor != null && cursor.getCount() != 0) {
                        // Only the first row is read; its serialized_data blob is rebuilt into a
                        // message.
                        cursor.moveToNext();
                        byte[] blob = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        if (blob != null) {
                            previous = BaseMessage.buildFromSerializedData(blob);
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    throw ResourceUtils.wrapException(810001, e);
                } finally {
                    // The cursor is closed in finally, so it is released on the throwing path too.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (previous != null) {
                    // Example: a chunk at timestamp 500 whose previous succeeded message was
                    // created at 420 is saved again with timestamp 420.
                    chunk.timestamp = previous.getCreatedAt();
                    pendingQueue.upsertChunk(userId, chunk);
                } else {
                    pendingQueue.deleteChunks(userId, Collections.singletonList(chunk));
                }
            }
        }
    }
}
