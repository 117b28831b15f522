package app.cache.sync;

import com.sendbird.android.BaseChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Which messages of a channel a message collection holds: a message type, a custom type (null = any) and
 * sender ids (null or empty = anyone). Two filters with the same values are equal.
 */
public class MessageFilter {
    public final BaseChannel.MessageTypeFilter messageType;
    public final String customType;
    public final List<String> senderIds;

    public MessageFilter(BaseChannel.MessageTypeFilter messageType, String customType, List<String> senderIds) {
        this.messageType = messageType == null ? BaseChannel.MessageTypeFilter.ALL : messageType;
        this.customType = customType;
        this.senderIds = senderIds == null ? null : new ArrayList<>(senderIds);
    }

    /** True when the filter lets every message through. */
    public boolean isUnfiltered() {
        return messageType == BaseChannel.MessageTypeFilter.ALL && customType == null
                && (senderIds == null || senderIds.isEmpty());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageFilter)) {
            return false;
        }
        MessageFilter other = (MessageFilter) o;
        return messageType == other.messageType && java.util.Objects.equals(customType, other.customType)
                && java.util.Objects.equals(senderIds, other.senderIds);
    }

    @Override
    public int hashCode() {
        return (messageType.hashCode() * 31 + (customType == null ? 0 : customType.hashCode())) * 31
                + (senderIds == null ? 0 : senderIds.hashCode());
    }

    @Override
    public String toString() {
        return "MessageFilter{messageType=" + messageType + ", customType=" + customType + ", senderIds=" + senderIds + "}";
    }
}
