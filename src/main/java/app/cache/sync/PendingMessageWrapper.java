/*
 * Immutable value that pairs a message with a startAt to endAt time window. It is built from a
 * message plus the messages after it, from explicit bounds, or from a database row holding
 * serialized message data. equals and the precomputed hash both use the message key, startAt and
 * endAt, so it behaves as a key in hashed collections.
 */
package app.cache.sync;

import android.database.Cursor;

import app.util.CoreUtilsKt;
import app.util.ListUtil;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;

import java.util.List;

public final class PendingMessageWrapper {
    public final BaseMessage message;
    public final long startAt;
    public final long endAt;
    public final int hash;

    public PendingMessageWrapper(BaseMessage message, List<BaseMessage> subsequentMessages) {
        this.message = message;

        // With no following messages the window opens now. Otherwise it opens at the later of now
        // and the createdAt of the entry ListUtil.get returns for index 1. In both cases it stays
        // open-ended at Long.MAX_VALUE.
        if (subsequentMessages.isEmpty()) {
            this.startAt = System.currentTimeMillis();
        } else {
            long nextMessageTs = ((BaseMessage) ListUtil.get(subsequentMessages, 1)).getCreatedAt();

            this.startAt = Math.max(System.currentTimeMillis(), nextMessageTs);
        }

        this.endAt = Long.MAX_VALUE;
        // The hash is computed once from the same three values equals compares, so equal wrappers
        // hash alike. message must already be set here because getKey reads it.
        this.hash = CoreUtilsKt.hashAll(getKey(), startAt, endAt);
    }

    public PendingMessageWrapper(BaseMessage message, long startAt, long endAt) {
        this.message = message;
        this.startAt = startAt;
        this.endAt = endAt;
        this.hash = CoreUtilsKt.hashAll(getKey(), startAt, endAt);
    }

    public static PendingMessageWrapper fromCursor(Cursor c) {
        int pos = c.getColumnIndex("serialized_data");
        byte[] serializedData = c.getBlob(pos);
        // A row without serialized data yields null, so callers must skip null results.
        if (serializedData == null) {
            return null;
        }

        BaseMessage message = BaseMessage.buildFromSerializedData(serializedData);
        long startAt = c.getLong(c.getColumnIndex("start_at"));
        long endAt = c.getLong(c.getColumnIndex("end_at"));
        return new PendingMessageWrapper(message, startAt, endAt);
    }

    public String getKey() {
        return MessageUtils.getMessageKey(message);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PendingMessageWrapper)) return false;
        PendingMessageWrapper that = (PendingMessageWrapper) o;
        return startAt == that.startAt &&
                endAt == that.endAt &&
                MessageUtils.equalsSafe(getKey(), that.getKey());
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        return "PendingMessageWrapper{" +
                "message=" + message.getMessage() +
                ", startAt=" + startAt +
                ", endAt=" + endAt +
                ", pendingMessage=" + message +
                '}';
    }
}
