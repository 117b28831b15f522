package app.cache.sync;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The message rows of the sync store as the message tasks reach them (over ChannelDatabase). */
public class MessageDao {
    static final MessageDao instance = new MessageDao();

    public static MessageDao getInstance() {
        return instance;
    }

    /**
     * The keys (request id) the collections hold the message by, for the caller to drop it from them. The
     * message is sent or removed now, so its unsent rows (pending or failed) leave the store.
     */
    public List<String> getMessageKeys(String userId, BaseMessage message) {
        String key = MessageUtils.getMessageKey(message);
        if (TextUtils.isEmpty(key)) {
            return Collections.emptyList();
        }
        ChannelDatabase.getInstance().deletePendingMessages(userId, message.getChannelUrl(), Collections.singletonList(key));
        return Collections.singletonList(key);
    }

    public List<String> findMessageKeys(String userId, BaseMessage message) {
        return getMessageKeys(userId, message);
    }

    /** Stores sent messages of the channel (each carries its channel). */
    public int saveMessages(String userId, String channelUrl, List<? extends BaseMessage> messages) {
        return ChannelDatabase.getInstance().saveMessages(userId, messages, true);
    }

    /** How many unsent messages a channel keeps stored; older ones are dropped. */
    public static final int MAX_PENDING_COUNT = 100;

    /**
     * The stored unsent messages of the channel, newest first: first those the caller does not hold among items,
     * second the stored copies of those it holds (matched by key).
     */
    public Pair<List<BaseMessage>, List<BaseMessage>> fetchAround(String userId, String channelUrl, Collection<?> items) {
        Set<String> held = new HashSet<>();
        for (Object item : items) {
            if (item instanceof BaseMessage) {
                held.add(MessageUtils.getMessageKey((BaseMessage) item));
            } else if (item instanceof PendingMessageWrapper) {
                held.add(((PendingMessageWrapper) item).getKey());
            }
        }
        List<BaseMessage> added = new ArrayList<>();
        List<BaseMessage> updated = new ArrayList<>();
        for (PendingMessageWrapper wrapper : loadPending(userId, channelUrl)) {
            (held.contains(wrapper.getKey()) ? updated : added).add(wrapper.message);
        }
        return new Pair<>(added, updated);
    }

    /** The stored unsent messages of the channel past the newest MAX_PENDING_COUNT: their rows are deleted. */
    public List<BaseMessage> fetchRemaining(String userId, String channelUrl) {
        List<PendingMessageWrapper> stored = loadPending(userId, channelUrl);
        List<BaseMessage> remaining = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (int i = MAX_PENDING_COUNT; i < stored.size(); i++) {
            remaining.add(stored.get(i).message);
            keys.add(stored.get(i).getKey());
        }
        ChannelDatabase.getInstance().deletePendingMessages(userId, channelUrl, keys);
        return remaining;
    }

    List<PendingMessageWrapper> loadPending(String userId, String channelUrl) {
        List<PendingMessageWrapper> result = new ArrayList<>();
        Cursor cursor = ChannelDatabase.getInstance().getReadableDatabase().query("pending_message",
                new String[]{"request_id", "serialized_data", "start_at", "end_at"}, "user_id = ? AND channel_url = ?",
                new String[]{userId, channelUrl}, null, null, "start_at DESC");
        try {
            while (cursor.moveToNext()) {
                PendingMessageWrapper wrapper = PendingMessageWrapper.fromCursor(cursor);
                if (wrapper != null && wrapper.message != null) {
                    result.add(wrapper);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
