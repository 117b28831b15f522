/*
 * Keeps a per-user SQLite cache for a chat sync layer, with every row keyed by the user id the
 * caller passes. Message rows are written in one transaction and read back by deserializing their
 * serialized_data blob, with MessageFilter applied in memory after the SQL time bound. Channel
 * rows are changed with updateChannel, which returns -1 when no row matched, or added with
 * insertChannel. Channel list progress is stored under a key built by queryKey, so updateQuery and
 * loadQuery meet on the same row only when given the same custom types, includeEmpty flag and
 * order. Write methods are synchronized on the single instance from getInstance; readers are not.
 */
package app.cache.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.restart.RestartHelper;

/**
 * The sync layer's SQLite store, per chat user: messages (message), the stretches the cache holds
 * (message_chunk), unsent messages (pending_message), the user's channels (channel) and how far the channel
 * list sync got (channel_query). Callers lock on the instance around writes that must not interleave.
 */
public class ChannelDatabase extends SQLiteOpenHelper {
    /**
     * File name that getInstance hands to SQLiteOpenHelper; the constructor itself accepts any
     * other name.
     */
    static final String NAME = "sendbird_sync.db";
    /**
     * Created lazily by getInstance and reused afterwards; its monitor is the lock taken by the
     * synchronized instance methods.
     */
    static ChannelDatabase instance;

    ChannelDatabase(Context context, String name) {
        // No cursor factory and schema version 1; onCreate builds the tables the first time the
        // file is opened.
        super(context, name, null, 1);
    }

    public static synchronized ChannelDatabase getInstance() {
        // Class-level synchronization keeps two concurrent first calls from creating two helpers
        // over the same file.
        if (instance == null) {
            instance = new ChannelDatabase(RestartHelper.application, NAME);
        }
        return instance;
    }

    public static ChannelDatabase getDatabase() { return getInstance(); }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Messages are keyed by user, channel and server message id, so the same id under another
        // channel is a separate row.
        db.execSQL("CREATE TABLE message (user_id TEXT NOT NULL, channel_url TEXT NOT NULL, message_id INTEGER NOT NULL,"
                + " request_id TEXT, created_at INTEGER NOT NULL, updated_at INTEGER, sending_status TEXT,"
                + " serialized_data BLOB, PRIMARY KEY (user_id, channel_url, message_id))");
        // Serves the user, channel and created_at filter and ordering used by loadMessages and
        // queryPreviousSucceededMessage.
        db.execSQL("CREATE INDEX message_by_time ON message (user_id, channel_url, created_at)");
        db.execSQL("CREATE TABLE message_chunk (chunk_id TEXT NOT NULL, user_id TEXT NOT NULL, channel_url TEXT NOT NULL,"
                + " start_at INTEGER, end_at INTEGER, timestamp INTEGER, message_type TEXT, custom_type TEXT,"
                + " sender_ids TEXT, prev_done INTEGER, next_done INTEGER, PRIMARY KEY (chunk_id, user_id))");
        db.execSQL("CREATE TABLE pending_message (user_id TEXT NOT NULL, channel_url TEXT NOT NULL,"
                + " request_id TEXT NOT NULL, serialized_data BLOB, start_at INTEGER, end_at INTEGER,"
                + " PRIMARY KEY (user_id, channel_url, request_id))");
        db.execSQL("CREATE TABLE channel (user_id TEXT NOT NULL, channel_url TEXT NOT NULL, serialized_data BLOB,"
                + " PRIMARY KEY (user_id, channel_url))");
        // Holds one sync token per user and query key, written by updateQuery and read by
        // loadQuery.
        db.execSQL("CREATE TABLE channel_query (user_id TEXT NOT NULL, query_key TEXT NOT NULL, token TEXT,"
                + " PRIMARY KEY (user_id, query_key))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ----- messages -----

    /** Stores the sent messages (ones with an id); a stored one is replaced. Returns how many were written. */
    public synchronized int saveMessages(String userId, List<? extends BaseMessage> messages, boolean replace) {
        // All inserts run in one transaction, so they commit together, or none do if an exception
        // escapes before setTransactionSuccessful.
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (BaseMessage message : messages) {
                // A message with id 0 has no server id; it is skipped and not counted.
                if (message == null || message.getMessageId() == 0) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("channel_url", message.getChannelUrl());
                values.put("message_id", message.getMessageId());
                values.put("request_id", message.getRequestId());
                values.put("created_at", message.getCreatedAt());
                values.put("updated_at", message.getUpdatedAt());
                values.put("sending_status", message.getSendingStatus().name());
                values.put("serialized_data", message.serialize());
                // With replace, a row with the same user, channel and id is overwritten; otherwise
                // the stored row is kept. Inserts reported as -1 are left out of the count.
                long row = db.insertWithOnConflict("message", null, values,
                        replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
                if (row != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public int upsertMessages(String userId, List<? extends BaseMessage> messages, boolean replace) {
        return saveMessages(userId, messages, replace);
    }

    /**
     * Up to limit stored messages of the channel that pass the filter, before ts (older) or after it (newer),
     * inclusive when asked; returned oldest first.
     */
    public List<BaseMessage> loadMessages(String userId, String channelUrl, long ts, boolean newer, boolean inclusive,
                                          int limit, MessageFilter filter) {
        // Example: newer false with inclusive true selects created_at <= ts; newer true with
        // inclusive false selects created_at > ts.
        String op = newer ? (inclusive ? ">=" : ">") : (inclusive ? "<=" : "<");
        // Older messages are read newest first so the ones nearest ts come first; no SQL limit is
        // set because the filter below may drop rows.
        Cursor cursor = getReadableDatabase().query("message", new String[]{"serialized_data"},
                "user_id = ? AND channel_url = ? AND created_at " + op + " ?",
                new String[]{userId, channelUrl, String.valueOf(ts)}, null, null,
                "created_at " + (newer ? "ASC" : "DESC"), null);
        List<BaseMessage> result = new ArrayList<>();
        try {
            // The limit counts only accepted messages and a limit of 0 returns an empty list.
            // Example: ts 100, older, exclusive, limit 2, rows at 90, 80, 70: 90 and 80 are taken,
            // and after the reverse below the list is 80, 90.
            while (cursor.moveToNext() && result.size() < limit) {
                // A row whose blob does not deserialize is skipped and does not count toward the
                // limit.
                BaseMessage message = BaseMessage.buildFromSerializedData(cursor.getBlob(0));
                if (message != null && accepts(filter, message)) {
                    result.add(message);
                }
            }
        } finally {
            cursor.close();
        }
        // Restores oldest-first order after the descending read.
        if (!newer) {
            java.util.Collections.reverse(result);
        }
        return result;
    }

    /**
     * A message passes only if its class, custom type and sender all match the filter.
     */
    static boolean accepts(MessageFilter filter, BaseMessage message) {
        if (filter == null) {
            return true;
        }
        switch (filter.messageType) {
            case USER:
                if (!(message instanceof com.sendbird.android.UserMessage)) return false;
                break;
            case FILE:
                if (!(message instanceof com.sendbird.android.FileMessage)) return false;
                break;
            case ADMIN:
                if (!(message instanceof com.sendbird.android.AdminMessage)) return false;
                break;
            // Any other message type puts no limit on the message class.
            default:
                break;
        }
        // A null customType accepts every custom type, including none.
        if (filter.customType != null && !filter.customType.equals(message.getCustomType())) {
            return false;
        }
        // A null or empty sender list accepts every message; otherwise a message without a sender
        // is rejected.
        return filter.senderIds == null || filter.senderIds.isEmpty()
                || (message.getSender() != null && filter.senderIds.contains(message.getSender().getUserId()));
    }

    public List<BaseMessage> getMessagesByIds(String userId, List<Long> messageIds) {
        List<BaseMessage> result = new ArrayList<>();
        // One query per id, not limited to a channel, so an id stored under several channels
        // yields each copy; ids not stored add nothing, and results follow the order of
        // messageIds.
        for (Long id : messageIds) {
            Cursor cursor = getReadableDatabase().query("message", new String[]{"serialized_data"},
                    "user_id = ? AND message_id = ?", new String[]{userId, String.valueOf(id)}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    BaseMessage message = BaseMessage.buildFromSerializedData(cursor.getBlob(0));
                    if (message != null) {
                        result.add(message);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized int deleteMessagesByIds(String userId, String channelUrl, Collection<Long> messageIds) {
        int count = 0;
        // Each id is a separate delete with no enclosing transaction; unknown ids add 0 to the
        // returned total.
        for (Long id : messageIds) {
            count += getWritableDatabase().delete("message", "user_id = ? AND channel_url = ? AND message_id = ?",
                    new String[]{userId, channelUrl, String.valueOf(id)});
        }
        return count;
    }

    /** The newest sent message of the channel before ts (serialized_data), as a cursor. */
    public Cursor queryPreviousSucceededMessage(String userId, String channelUrl, long ts) {
        // Only SUCCEEDED rows qualify; descending order with limit 1 yields at most one row. The
        // caller owns the cursor and must close it.
        return getReadableDatabase().query("message", new String[]{"serialized_data"},
                "user_id = ? AND channel_url = ? AND created_at < ? AND sending_status = ?",
                new String[]{userId, channelUrl, String.valueOf(ts), BaseMessage.SendingStatus.SUCCEEDED.name()},
                null, null, "created_at DESC", "1");
    }

    // ----- pending messages -----

    /** Readies the channel's rows for use (the database is opened for writing). */
    public void prepareChannel(String userId, String channelUrl) {
        getWritableDatabase();
    }

    public synchronized int deletePendingMessages(String userId, String channelUrl, Collection<String> requestIds) {
        int count = 0;
        // Unsent messages have no server id, so rows are matched by request id; the total of
        // removed rows is returned.
        for (String requestId : requestIds) {
            count += getWritableDatabase().delete("pending_message", "user_id = ? AND channel_url = ? AND request_id = ?",
                    new String[]{userId, channelUrl, requestId});
        }
        return count;
    }

    /** Drops the unsent messages of the channel with these request ids. */
    public int deleteMessages(String userId, String channelUrl, Collection<String> requestIds) {
        return deletePendingMessages(userId, channelUrl, requestIds);
    }

    // ----- chunks -----

    public Cursor queryChunks(String userId) {
        // Returns every column of all the user's chunks, across channels; the caller closes the
        // cursor.
        return getReadableDatabase().query("message_chunk", null, "user_id = ?", new String[]{userId}, null, null, null);
    }

    // ----- channels -----

    public Cursor queryChannels(String userId) {
        // Only serialized_data is read; the caller closes the cursor.
        return getReadableDatabase().query("channel", new String[]{"serialized_data"}, "user_id = ?",
                new String[]{userId}, null, null, null);
    }

    /** Rewrites a stored channel; -1 when the user has no such channel yet. */
    public synchronized long updateChannel(String userId, GroupChannel channel) {
        ContentValues values = new ContentValues();
        values.put("serialized_data", channel.serialize());
        // Only serialized_data changes; the key columns stay as stored.
        int rows = getWritableDatabase().update("channel", values, "user_id = ? AND channel_url = ?",
                new String[]{userId, channel.getUrl()});
        // Zero matched rows becomes -1, so a caller can tell that insertChannel is needed.
        return rows == 0 ? -1L : rows;
    }

    public synchronized long insertChannel(String userId, GroupChannel channel) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("channel_url", channel.getUrl());
        values.put("serialized_data", channel.serialize());
        // A plain insert fails when the user already has a row for this channel, and
        // SQLiteDatabase.insert then returns -1.
        return getWritableDatabase().insert("channel", null, values);
    }

    public synchronized int deleteChannel(String userId, String channelUrl) {
        return getWritableDatabase().delete("channel", "user_id = ? AND channel_url = ?", new String[]{userId, channelUrl});
    }

    /** Drops what is stored of the channels: the channel rows, their messages, chunks and unsent messages. */
    public synchronized void deleteChannels(String userId, List<String> channelUrls) {
        SQLiteDatabase db = getWritableDatabase();
        // All four tables have user_id and channel_url, so the same arguments select in each; no
        // transaction wraps the deletes, so each commits on its own.
        for (String url : channelUrls) {
            String[] args = {userId, url};
            db.delete("channel", "user_id = ? AND channel_url = ?", args);
            db.delete("message", "user_id = ? AND channel_url = ?", args);
            db.delete("message_chunk", "user_id = ? AND channel_url = ?", args);
            db.delete("pending_message", "user_id = ? AND channel_url = ?", args);
        }
    }

    // ----- channel list sync -----

    static String queryKey(List<String> customTypes, boolean includeEmpty, GroupChannelListQuery.Order order) {
        // Sorting a copy leaves the caller's list untouched and makes the key independent of the
        // order of types.
        List<String> types = customTypes == null ? new ArrayList<String>() : new ArrayList<>(customTypes);
        java.util.Collections.sort(types);
        // Example: types [b, a], includeEmpty false and order X give a_CT_DELIMITER_b|false|X;
        // null or empty types leave the part before the first bar empty.
        return String.join("_CT_DELIMITER_", types) + "|" + includeEmpty + "|" + order;
    }

    /**
     * How far the channel list sync of this query got: null once it finished (an empty token is stored),
     * otherwise (null, the last token or null) so that the caller starts the query afresh.
     */
    public Pair<GroupChannelListQuery, String> loadQuery(String userId, List<String> customTypes, boolean includeEmpty,
                                                         GroupChannelListQuery.Order order) {
        Cursor cursor = getReadableDatabase().query("channel_query", new String[]{"token"},
                "user_id = ? AND query_key = ?", new String[]{userId, queryKey(customTypes, includeEmpty, order)},
                null, null, null);
        try {
            // No row means this query was never synced, so both halves are null.
            if (!cursor.moveToNext()) {
                return new Pair<>(null, null);
            }
            String token = cursor.getString(0);
            // A stored empty token marks a finished sync and returns null rather than a pair; a
            // stored null token also comes back as (null, null), and the query half is null in
            // every case.
            return "".equals(token) ? null : new Pair<GroupChannelListQuery, String>(null, token);
        } finally {
            cursor.close();
        }
    }

    public synchronized void updateQuery(String userId, GroupChannelListQuery query, String token) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        // Built from the query's own filters, which must equal what loadQuery is later given for
        // the row to be found.
        values.put("query_key", queryKey(query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder()));
        values.put("token", token);
        // REPLACE overwrites the token of an existing key, so each user and key keeps a single
        // row.
        getWritableDatabase().insertWithOnConflict("channel_query", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
