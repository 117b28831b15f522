/*
 * Keeps the local channel and message cache in step with chat server events. The constructor
 * restores a per-channel message-offset map from preferences and registers one SendBird channel
 * handler under a random session id. Each handler callback logs its event and, for most events,
 * turns it into an upsert or delete task submitted to TaskRunner through postChannelUpdate or
 * postChannelRemoval. checkMessageOffset compares a channel's server offset with the saved one
 * and, when it has moved forward, deletes older stored messages, trims or drops pending chunks,
 * asks matching controllers to purge, and then saves the new offset. The handler reaches the
 * manager only through getInstance, so the static instance must be assigned before events arrive.
 */
package app.cache.sync;

import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;
import app.util.ErrorFactory;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEventManager {
    /**
     * Random per-object id used as the handler's registration key, so two managers never share a
     * handler key.
     */
    public String sessionId = UUID.randomUUID().toString();
    public static ChannelEventManager instance;
    /**
     * Maps a channel URL to the last applied message offset, a timestamp later compared with
     * created_at. It is loaded in the constructor and written back as JSON by checkMessageOffset.
     */
    public Map<String, Long> messageOffsets;
    /**
     * Handed out only as copies through getPendingMessages and getListeners, so callers can't
     * change this list through what they receive.
     */
    public List<ChannelHandler> pendingList = new ArrayList<>();
    public ChannelCache offsetCache = new ChannelCache(0);

    public ChannelEventManager() {
        // If the stored map is missing or not valid JSON, the JSONException is swallowed, json
        // stays null and the manager starts with no saved offsets. The first nonzero offset seen
        // for each channel then triggers a resync.
        String data = LocalPreferences.getInstance().preferences.getString("message_offset_map", "");
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException ignore) {}

        Map<String, Long> map = new HashMap<>();
        if (json != null) {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String channelUrl = iterator.next();
                // optLong yields 0 for a value it can't read as a number. Such an entry still
                // counts as saved, so any later positive offset is larger and resyncs.
                long offset = json.optLong(channelUrl, 0);
                map.put(channelUrl, offset);
            }
        }

        messageOffsets = map;

        // Events can arrive as soon as this runs. Callbacks go through getInstance rather than
        // this, so they throw until instance is set.
        SendBird.addChannelHandler(sessionId, channelHandler);
    }

    /**
     * Null channels are dropped here, which is why callbacks such as onReadReceiptUpdated and
     * onUserJoined can pass their channel without checking it.
     */
    public static void postChannelUpdate(ChannelEventManager channelEventManager, final GroupChannel channel) {
        if (channel != null) {
            TaskRunner.submit(new ChannelUpsertTask(channelEventManager, channel));
        }
    }

    /**
     * Unlike postChannelUpdate, this has no null check: the URL goes straight to the delete task.
     */
    public static void postChannelRemoval(ChannelEventManager channelEventManager, String channelUrl) {
        TaskRunner.submit(new ChannelDeleteTask(channelEventManager, channelUrl));
    }

    /**
     * Returns a snapshot: later changes to pendingList don't show in it, and changes to the copy
     * don't reach pendingList.
     */
    public final List<ChannelHandler> getPendingMessages() {
        return new ArrayList<>(pendingList);
    }

    /** The open channel collections (under the name Main reads them by when it resumes them). */
    public final List<ChannelHandler> getListeners() {
        return getPendingMessages();
    }

    /**
     * Throws a RuntimeException built from an error code instead of creating the manager.
     */
    public static ChannelEventManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(ErrorFactory.create(810100));
        }

        return instance;
    }

    /**
     * Most callbacks act only on group channels and re-post the whole channel as an upsert,
     * carrying no event detail to the task.
     */
    public SendBird.ChannelHandler channelHandler = new SendBird.ChannelHandler() {
        @Override
        public void onChannelChanged(BaseChannel baseChannel) {
            Logger.info("onChannelChanged, channel = " + describeChannel(baseChannel));

            // Channels that aren't GroupChannel are only logged. The instanceof test is what makes
            // the cast below valid.
            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onChannelDeleted(String s, BaseChannel.ChannelType channelType) {
            Logger.info("onChannelDeleted, channelUrl = " + s + ", channelType = " + channelType);
            // Deletion arrives as a URL only, so it goes to removal whatever the channel type.
            postChannelRemoval(ChannelEventManager.getInstance(), s);
        }

        @Override
        public void onChannelFrozen(BaseChannel baseChannel) {
            Logger.info("onChannelFrozen, channel = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onChannelHidden(GroupChannel groupChannel) {
            Logger.info("onChannelHidden, channelUrl = " + describeChannel(groupChannel));

            if (groupChannel != null) {
                postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
            }
        }

        @Override
        public void onChannelUnfrozen(BaseChannel baseChannel) {
            Logger.info("onChannelUnfrozen, channel = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onUserBanned(BaseChannel baseChannel, User user) {
            Logger.info("onUserBanned, channel = " + describeChannel(baseChannel) + ", user = " + describeUser(user));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                // A ban of the signed-in user removes the channel from the cache, while a ban of
                // anyone else just refreshes it. With no signed-in user, every ban is treated as
                // someone else's.
                if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                    ChannelEventManager.postChannelRemoval(ChannelEventManager.getInstance(), baseChannel.getUrl());
                } else {
                    ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
                }
            }
        }

        @Override
        public void onUserMuted(BaseChannel baseChannel, User user) {
            Logger.info("onUserMuted, channel = " + describeChannel(baseChannel) + ", user = " + describeUser(user));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onUserUnbanned(BaseChannel baseChannel, User user) {
            Logger.info("onUserUnbanned, channel = " + describeChannel(baseChannel) + ", user = " + describeUser(user));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onUserUnmuted(BaseChannel baseChannel, User user) {
            Logger.info("onUserUnmuted, channel = " + describeChannel(baseChannel) + ", user = " + describeUser(user));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {
            // Incoming messages are only logged and don't touch the channel cache here.
            Logger.info("onMessageReceived, channel url = " + describeChannel(baseChannel) + ", messageId = " +
                    (baseMessage == null ? "null" : String.valueOf(baseMessage.getMessageId())));
        }

        @Override
        public void onMetaCountersCreated(BaseChannel baseChannel, Map<String, Integer> map) {
            Logger.info("onMetaCountersCreated, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMetaCountersDeleted(BaseChannel baseChannel, List<String> list) {
            Logger.info("onMetaCountersDeleted, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMetaCountersUpdated(BaseChannel baseChannel, Map<String, Integer> map) {
            Logger.info("onMetaCountersUpdated, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMetaDataCreated(BaseChannel baseChannel, Map<String, String> map) {
            Logger.info("onMetaDataCreated, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMetaDataDeleted(BaseChannel baseChannel, List<String> list) {
            Logger.info("onMetaDataDeleted, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onMetaDataUpdated(BaseChannel baseChannel, Map<String, String> map) {
            Logger.info("onMetaDataUpdated, channelUrl = " + describeChannel(baseChannel));

            if (baseChannel != null && baseChannel instanceof GroupChannel) {
                postChannelUpdate(ChannelEventManager.getInstance(), (GroupChannel) baseChannel);
            }
        }

        @Override
        public void onReadReceiptUpdated(GroupChannel groupChannel) {
            Logger.info("onReadReceiptUpdated, channel url = " + describeChannel(groupChannel));
            // There is no null or type check here; postChannelUpdate itself drops a null channel.
            postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
        }

        @Override
        public void onTypingStatusUpdated(GroupChannel groupChannel) {
            // Typing changes are logged only, with no cache write.
            Logger.info("onTypingStatusUpdated, channelUrl = " + describeChannel(groupChannel));
        }

        @Override
        public void onUserDeclinedInvitation(GroupChannel groupChannel, User user, User user1) {
            Logger.info("onUserDeclinedInvitation, channel = " + describeChannel(groupChannel) +
                    ", inviter = " + describeUser(user) + ", invitee = " + describeUser(user1));

            // Removal happens only when the invitee, the third argument, is the signed-in user and
            // the channel is non-null. Any other case, including a null channel, falls to
            // postChannelUpdate, which ignores null.
            if (SendBird.getCurrentUser() != null && user1.getUserId().equals(SendBird.getCurrentUser().getUserId())
                    && groupChannel != null) {
                ChannelEventManager.postChannelRemoval(ChannelEventManager.getInstance(), groupChannel.getUrl());
            } else {
                ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
            }
        }

        @Override
        public void onUserJoined(GroupChannel groupChannel, User user) {
            Logger.info("onUserJoined, channel = " + describeChannel(groupChannel) + ", user = " + describeUser(user));
            postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
        }

        @Override
        public void onUserLeft(GroupChannel groupChannel, User user) {
            Logger.info("onUserLeft, channel = " + describeChannel(groupChannel) + ", user = " + describeUser(user));

            // Same rule as a declined invitation: the signed-in user leaving removes the channel,
            // and anyone else leaving refreshes it.
            if (SendBird.getCurrentUser() != null && user.getUserId().equals(SendBird.getCurrentUser().getUserId())
                    && groupChannel != null) {
                ChannelEventManager.postChannelRemoval(ChannelEventManager.getInstance(), groupChannel.getUrl());
            } else {
                ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
            }
        }

        @Override
        public void onUserReceivedInvitation(GroupChannel groupChannel, User user, List<User> list) {
            Logger.info("onUserReceivedInvitation, channel = " + describeChannel(groupChannel) +
                    ", inviter = " + describeUser(user) + ", I am = " + describeUser(SendBird.getCurrentUser()));

            ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), groupChannel);
        }

        // Null-tolerant helpers, so log lines never dereference a missing channel or user.
        public final String describeChannel(BaseChannel channel) {
            return channel == null? "null": channel.getUrl();
        }

        public final String describeUser(User user) {
            return user == null? "null": user.getUserId();
        }
    };

    /**
     * Throws SendBirdException only when the database delete fails. A failed offset read is logged
     * and treated as no offset.
     */
    public void checkMessageOffset(String userId, GroupChannel channel) throws SendBirdException {
        long offset = 0;
        try {
            // The offset is read only when MessageUtils.isVersionAtLeast passes; otherwise it
            // stays 0.
            if (MessageUtils.isVersionAtLeast("3.0.107")) {
                offset = channel.getMessageOffsetTimestamp();
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        // Zero means no offset, a version that failed the check, or a failed read, so nothing is
        // purged and the saved map is unchanged.
        if (offset == 0) {
            return;
        }

        Long savedOffset = messageOffsets.get(channel.getUrl());
        Logger.info("checkMessageOffset: savedOffset : " + savedOffset + ", channelOffset : " + offset);
        // Example: with 1000 saved, a channel offset of 1500 resyncs, while 1000 or 900 does not.
        // A channel with no saved entry resyncs at any nonzero offset.
        boolean needToResync = savedOffset == null || offset > savedOffset;

        if (needToResync) {
            // Delete from local DB
            MessageCache messageCache = MessageCache.getInstance();
            String channelUrl = channel.getUrl();
            Logger.info("deleteMessagesBeforeOffset: channelUrl : " + channelUrl + ", offset : " + offset);
            SQLiteOpenHelper helper = DatabaseManager.getHelper();
            Logger.info("removeMessagesBeforeMessageOffset. userId = " + userId + ", channelUrl = " + channelUrl
                    + ", messageOffset : " + offset);
            try {
                // Removes this user's rows for the channel that were created at or before the
                // offset.
                helper.getWritableDatabase()
                        .delete("message", "channel_url = ? AND user_id = ? AND created_at <= ?",
                        new String[]{channelUrl, userId, String.valueOf(offset)});
            } catch (Exception e) {
                Logger.error(e);
                // This is rethrown before the map is updated, so the offset isn't recorded and the
                // next check for this channel tries the purge again.
                throw ErrorFactory.wrap(810001, e);
            }

            // Adjust cached pending jobs for this channel
            ChannelCache pendingQueue = messageCache.pendingQueue;
            // Matching chunks are gathered first and changed in a second loop, so update and
            // remove never run while the chunk map is being iterated.
            List<MessageChunk> staleJobs = new ArrayList<>();
            for (Iterator iterator = pendingQueue.chunks.values().iterator(); iterator.hasNext();) {
                MessageChunk job = (MessageChunk) iterator.next();
                if (channelUrl.equals(job.channelUrl) && job.startAt <= offset) {
                    staleJobs.add(job);
                }
            }
            for (MessageChunk job : staleJobs) {
                // A chunk that spans the offset is trimmed, and one that ends at or before it is
                // dropped. With offset 1500, [1000, 2000] becomes [1500, 2000] and [800, 1200] is
                // removed. [1600, 2500] was never collected and stays.
                if (job.endAt > offset) {
                    job.startAt = offset;
                    messageCache.pendingQueue.update(userId, job);
                    continue;
                }
                messageCache.pendingQueue.remove(userId, Collections.singletonList(job));
            }

            // notify all ChannelControllers of this channel about the new offset
            List<ChannelController> ownedChannels = messageCache.copyChannels();
            for (ChannelController controller : ownedChannels) {
                if (!controller.channel.getUrl().equals(channelUrl)) {
                    continue;
                }

                Logger.info("offset : " + offset);
                controller.submit(new PurgeMessagesTask(controller, offset));
            }

            // The whole map is persisted after each change. apply writes asynchronously, so a
            // crash right after may lose the newest entry and lead to one repeat purge.
            messageOffsets.put(channel.getUrl(), offset);
            LocalPreferences.getInstance().preferences.edit()
                    .putString("message_offset_map", new JSONObject(messageOffsets).toString()).apply();
        }
    }
}
