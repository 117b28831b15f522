/*
 * Static helpers for the sync code: joining message ids and keys into strings, comparing dotted
 * version strings, sorting messages by creation time, deriving channel sort keys, and deriving the
 * request-id key that the cache uses to match unsent messages. equalsSafe gives null-tolerant
 * equality for filters and URLs.
 */
package app.cache.sync;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MessageUtils {
    public static String joinMessageIds(Collection<? extends BaseMessage> messages) {
        if (messages.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<? extends BaseMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            BaseMessage item = iterator.next();
            builder.append(item.getMessageId());
            builder.append(", ");
        }
        if (builder.length() > 2) {
            // Deletes the last separator: ids a and b give "a, b".
            builder.delete(builder.length() - 2, builder.length());
        }
        return builder.toString();
    }

    /**
     * Returns whether the SDK version 3.0.172 is at least the given version.
     */
    public static boolean isVersionAtLeast(String minimumVersion) {
        // Parts are compared left to right as numbers; a missing or non-numeric part counts as -1
        // and the first unequal part decides. Example: a minimum of "3.1" fails at the second part
        // (0 versus 1) and returns false; fully equal strings return true.
        String[] currents = "3.0.172".split("\\.");
        String[] minimums = minimumVersion.split("\\.");
        int length = Math.max(currents.length, minimums.length);
        boolean result = true;
        for (int i = 0; i < length; i++) {
            int current = -1;
            int minimum = -1;
            try {
                current = i < currents.length ? Integer.parseInt(currents[i]) : -1;
            } catch (NumberFormatException e) {
                // not a number, stays -1
            }
            try {
                minimum = i < minimums.length ? Integer.parseInt(minimums[i]) : -1;
            } catch (NumberFormatException e) {
                // not a number, stays -1
            }
            if (current == minimum) {
                continue;
            }
            result = current >= minimum ? true : false;
            break;
        }
        return result;
    }

    public static void sortByTimestamp(List<BaseMessage> messages) {
        // Ascending by createdAt; the comparison avoids subtracting longs, and Collections.sort is
        // stable, so equal timestamps keep their order.
        Collections.sort(messages, new Comparator<BaseMessage>() {
            @Override
            public int compare(BaseMessage message1, BaseMessage message2) {
                return message1.getCreatedAt() < message2.getCreatedAt() ? -1 : (message1.getCreatedAt() == message2.getCreatedAt()) ? 0 : 1;
            }
        });
    }

    public static String getChannelSortKey(GroupChannel channel, GroupChannelListQuery order) {
        if (channel == null || order == null) {
            return "";
        }
        // Ordinal 0 keys on channel creation time, 1 on the last message's time (creation time if
        // there is none), 2 on the name; any other ordinal gives "".
        switch (order.getOrder().ordinal()) {
            case 0:
                return String.valueOf(channel.getCreatedAt());
            case 1:
                BaseMessage lastMsg = channel.getLastMessage();
                if (lastMsg == null) {
                    return String.valueOf(channel.getCreatedAt());
                }
                return String.valueOf(lastMsg.getCreatedAt());
            case 2: {
                return channel.getName();
            }
            default:
                return "";
        }
    }

    public static String joinKeys(List<String> keys) {
        if (keys == null) {
            return "";
        }
        // Sorts the caller's list in place, so the same keys in any order give one string: ["b",
        // "a"] gives "a_CT_DELIMITER_b", and an empty list gives "".
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            builder.append(keys.get(i));
            if (i != keys.size() - 1) {
                builder.append("_CT_DELIMITER_");
            }
        }
        return builder.toString();
    }

    public static int toSortIndex(GroupChannelListQuery.Order orderBy) {
        // Ordinal 0 maps to 0, 2 to 1, 3 to 2; ordinal 1 and any other value fall to 3.
        switch (orderBy.ordinal()) {
            case 0:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Only UserMessage and FileMessage have keys; every other type gets "", which callers treat as never
     * matching.
     */
    public static String getMessageKey(BaseMessage message) {
        if (message instanceof AdminMessage) {
            return "";
        } else if (message instanceof UserMessage) {
            return ((UserMessage) message).getRequestId();
        } else if (message instanceof FileMessage) {
            return ((FileMessage) message).getRequestId();
        } else {
            return "";
        }
    }

    public static boolean equalsSafe(Object o1, Object o2) {
        // Two nulls count as equal; a null never equals a non-null.
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }
}
