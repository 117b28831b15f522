// Stand-in for the Sendbird chat SDK (not served here): a group channel (members, unread count, last message),
// read from ChatServer; what a caller holds is a snapshot taken when it was fetched.
package com.sendbird.android;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a group channel's members, unread counts, hidden state and last message, all filled from
 * JSON by update, and gets, creates and hides channels by running ChatServer calls on a background
 * task, then handing the channel or error to the handler on the UI thread. serialize writes the
 * same JSON fields as UTF-8 bytes, and buildFromSerializedData reads them back, giving null for
 * null or unparsable data.
 */
public class GroupChannel extends BaseChannel {
    public interface GroupChannelGetHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    /**
     * A channel of the current user with these users; when distinct, the channel with exactly these members is
     * answered if there is one.
     */
    public static void createChannelWithUserIds(final List<String> userIds, final boolean isDistinct,
                                                final GroupChannelCreateHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                GroupChannel created = null;
                SendBirdException error = null;
                try {
                    created = ChatServer.get().channelWith(userIds, isDistinct);
                } catch (SendBirdException e) {
                    error = e;
                }
                final GroupChannel channel = created;
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(channel, failure);
                    }
                });
            }
        });
    }

    public interface GroupChannelHideHandler {
        void onResult(SendBirdException e);
    }

    final List<Member> members = new ArrayList<>();
    int unreadMessageCount;
    BaseMessage lastMessage;
    boolean hidden;
    /** Messages at or before this time are hidden from the current user (0 = none). */
    long messageOffsetTimestamp;
    Member.Role myRole = Member.Role.NONE;
    int unreadMentionCount;

    GroupChannel() {
    }

    /** A channel read from its JSON (as serialize writes it). */
    GroupChannel(JsonElement payload) {
        update(payload);
    }

    @Override
    boolean needsSave() { return true; }

    @Override
    void update(JsonElement payload) {
        super.update(payload);
        JsonObject json = payload.getAsJsonObject();
        unreadMessageCount = json.get("unread_message_count").getAsInt();
        unreadMentionCount = json.has("unread_mention_count") ? json.get("unread_mention_count").getAsInt() : 0;
        hidden = json.get("hidden").getAsBoolean();
        messageOffsetTimestamp = json.has("message_offset") ? json.get("message_offset").getAsLong() : 0;
        myRole = Member.Role.valueOf(json.get("my_role").getAsString());
        members.clear();
        for (JsonElement item : json.getAsJsonArray("members")) {
            Sender sender = Sender.fromJson(item.getAsJsonObject());
            members.add(new Member(sender, sender.role));
        }
        JsonElement last = json.get("last_message");
        lastMessage = last == null || last.isJsonNull() ? null : BaseMessage.fromJson(last.getAsJsonObject());
    }

    @Override
    public ChannelType getType() { return ChannelType.GROUP; }

    public List<Member> getMembers() { return new ArrayList<>(members); }
    public int getMemberCount() { return members.size(); }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public BaseMessage getLastMessage() { return lastMessage; }
    public boolean isHidden() { return hidden; }
    public long getMessageOffsetTimestamp() { return messageOffsetTimestamp; }
    public Member.Role getMyRole() { return myRole; }

    public static void getChannel(final String channelUrl, final GroupChannelGetHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                GroupChannel found = null;
                SendBirdException error = null;
                try {
                    found = ChatServer.get().channelFor(channelUrl);
                } catch (SendBirdException e) {
                    error = e;
                }
                final GroupChannel channel = found;
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(channel, failure);
                    }
                });
            }
        });
    }

    /** Hides the channel from the current user's list until a new message arrives (allowAutoUnhide). */
    public void hide(final boolean hidePreviousMessages, final boolean allowAutoUnhide, final GroupChannelHideHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                SendBirdException error = null;
                try {
                    ChatServer.get().hide(url, hidePreviousMessages, allowAutoUnhide);
                    hidden = true;
                    if (hidePreviousMessages) {
                        messageOffsetTimestamp = lastMessage == null ? System.currentTimeMillis() : lastMessage.getCreatedAt();
                    }
                } catch (SendBirdException e) {
                    error = e;
                }
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(failure);
                        }
                    }
                });
            }
        });
    }

    /** Marks every message of the channel as read by the current user. */
    public void markAsRead() {
        ChatServer.get().markAsRead(url);
        unreadMessageCount = 0;
    }

    /** Orders two channels as a list query with this order lists them: a negative result puts a first. */
    public static int compareTo(GroupChannel a, GroupChannel b, GroupChannelListQuery.Order order) {
        switch (order) {
            case CHRONOLOGICAL:
                return Long.compare(b.createdAt, a.createdAt);
            case CHANNEL_NAME_ALPHABETICAL:
                return String.valueOf(a.name).compareTo(String.valueOf(b.name));
            case METADATA_VALUE_ALPHABETICAL:
                return String.valueOf(a.data).compareTo(String.valueOf(b.data));
            default:
                return Long.compare(b.lastActivity(), a.lastActivity());
        }
    }

    long lastActivity() {
        return lastMessage != null ? lastMessage.createdAt : createdAt;
    }

    public byte[] serialize() {
        JsonObject json = new JsonObject();
        json.addProperty("channel_url", url);
        json.addProperty("name", name);
        json.addProperty("cover_url", coverUrl);
        json.addProperty("created_at", createdAt);
        json.addProperty("data", data);
        json.addProperty("custom_type", customType);
        json.addProperty("unread_message_count", unreadMessageCount);
        json.addProperty("unread_mention_count", unreadMentionCount);
        json.addProperty("hidden", hidden);
        json.addProperty("message_offset", messageOffsetTimestamp);
        json.addProperty("my_role", myRole.name());
        JsonArray memberArray = new JsonArray();
        for (Member member : members) {
            JsonObject item = member.toJson();
            item.addProperty("role", member.role.name());
            memberArray.add(item);
        }
        json.add("members", memberArray);
        if (lastMessage != null) {
            json.add("last_message", lastMessage.toJson());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static GroupChannel buildFromSerializedData(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new GroupChannel(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupChannel && url.equals(((GroupChannel) o).url);
    }

    @Override
    public int hashCode() { return url.hashCode(); }
}
