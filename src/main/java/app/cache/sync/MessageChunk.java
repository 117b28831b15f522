/*
 * Models a gap-free stretch of cached messages as a closed createdAt interval per channel and
 * filter. contains and intersects test messages and other chunks against that interval, merge
 * widens one chunk over an overlapping one and carries the done flags, and toContentValues and
 * fromCursor turn the chunk into a message_chunk row and back.
 */
package app.cache.sync;

import android.content.ContentValues;
import android.database.Cursor;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A stretch of a channel's messages [startAt, endAt] (createdAt times) that the cache holds without gaps, for one
 * filter; prevDone / nextDone tell that nothing older / newer exists on the server. Stored in message_chunk.
 */
public class MessageChunk {
    public String chunkId;
    public final String channelUrl;
    public long startAt;
    public long endAt;
    /** The time the chunk was anchored at (its first message's time when it was made). */
    public long timestamp;
    public final MessageFilter filter;
    public boolean prevDone;
    public boolean nextDone;
    public boolean complete;

    public MessageChunk(String channelUrl, long startAt, long endAt, MessageFilter filter) {
        // Every new chunk gets a random id; fromCursor replaces it with the stored one.
        this.chunkId = UUID.randomUUID().toString();
        this.channelUrl = channelUrl;
        this.startAt = startAt;
        this.endAt = endAt;
        this.timestamp = startAt;
        this.filter = filter;
    }

    public String getKey() { return chunkId; }

    public String getRange() { return "[" + startAt + ", " + endAt + "]"; }

    public long getStartTs() { return startAt; }

    public boolean contains(BaseMessage message) {
        // Both ends are inclusive: for [100, 200] a message at 200 is inside, one at 201 is not.
        return message != null && message.getCreatedAt() >= startAt && message.getCreatedAt() <= endAt;
    }

    public boolean intersects(MessageChunk other) {
        // Closed intervals overlap when each starts no later than the other ends, so [100, 200]
        // and [200, 300] intersect; filters are not compared.
        return channelUrl.equals(other.channelUrl) && startAt <= other.endAt && other.startAt <= endAt;
    }

    /** Widens this chunk over other; the done flags come from whichever end reaches further. */
    public void merge(MessageChunk other, boolean keepId) {
        // Example: this [100, 200] merging other [50, 150] with prevDone true becomes [50, 200]
        // with prevDone true and keeps its own nextDone; equal starts OR the two flags.
        if (other.startAt < startAt) {
            startAt = other.startAt;
            prevDone = other.prevDone;
        } else if (other.startAt == startAt) {
            prevDone = prevDone || other.prevDone;
        }
        if (other.endAt > endAt) {
            endAt = other.endAt;
            nextDone = other.nextDone;
        } else if (other.endAt == endAt) {
            nextDone = nextDone || other.nextDone;
        }
        // keepId makes the widened chunk take over other's id, so it stands under other's key.
        if (keepId) {
            chunkId = other.chunkId;
        }
        complete = prevDone && nextDone;
    }

    public boolean hasPrevious() { return !prevDone; }

    public boolean hasNext() { return !nextDone; }

    public ContentValues toContentValues(String userId) {
        ContentValues values = new ContentValues();
        values.put("chunk_id", chunkId);
        values.put("user_id", userId);
        values.put("channel_url", channelUrl);
        values.put("start_at", startAt);
        values.put("end_at", endAt);
        values.put("timestamp", timestamp);
        values.put("message_type", filter.messageType.name());
        values.put("custom_type", filter.customType);
        // A null sender list is stored as null and read back as null; otherwise fromCursor splits
        // the joined ids.
        values.put("sender_ids", filter.senderIds == null ? null : String.join("_CT_DELIMITER_", filter.senderIds));
        values.put("prev_done", prevDone ? 1 : 0);
        values.put("next_done", nextDone ? 1 : 0);
        return values;
    }

    public static MessageChunk fromCursor(Cursor cursor) {
        String senders = cursor.getString(cursor.getColumnIndexOrThrow("sender_ids"));
        List<String> senderIds = senders == null ? null : Arrays.asList(senders.split("_CT_DELIMITER_"));
        MessageFilter filter = new MessageFilter(
                BaseChannel.MessageTypeFilter.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("message_type"))),
                cursor.getString(cursor.getColumnIndexOrThrow("custom_type")), senderIds);
        MessageChunk chunk = new MessageChunk(cursor.getString(cursor.getColumnIndexOrThrow("channel_url")),
                cursor.getLong(cursor.getColumnIndexOrThrow("start_at")),
                cursor.getLong(cursor.getColumnIndexOrThrow("end_at")), filter);
        chunk.chunkId = cursor.getString(cursor.getColumnIndexOrThrow("chunk_id"));
        // The constructor set timestamp to startAt; the stored anchor time replaces it.
        chunk.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"));
        chunk.prevDone = cursor.getInt(cursor.getColumnIndexOrThrow("prev_done")) != 0;
        chunk.nextDone = cursor.getInt(cursor.getColumnIndexOrThrow("next_done")) != 0;
        // complete has no column, so it is rebuilt from the two flags.
        chunk.complete = chunk.prevDone && chunk.nextDone;
        return chunk;
    }

    @Override
    public String toString() {
        return "MessageChunk{" + channelUrl + " " + getRange() + ", prevDone=" + prevDone + ", nextDone=" + nextDone + "}";
    }
}
