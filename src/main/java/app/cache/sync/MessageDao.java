package app.cache.sync;

import android.text.TextUtils;

import com.sendbird.android.BaseMessage;

import java.util.Collections;
import java.util.List;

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
}
