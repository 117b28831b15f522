// Stand-in for the Sendbird chat SDK (not served here): its local cache's group channel rows in SQLite
// (sendbird_channel_table: the channel's url and its serialised data).
package db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.sendbird.android.GroupChannel;

import java.util.List;

public class GroupChannelDaoImpl implements ChannelDao {
    public static final String TABLE = "sendbird_channel_table";
    public static final String CREATE = "CREATE TABLE " + TABLE + " (channel_url TEXT PRIMARY KEY, serialized_data BLOB)";

    public final SQLiteDatabase database;

    public GroupChannelDaoImpl(SQLiteDatabase database) {
        this.database = database;
    }

    public ContentValues buildContentValues(GroupChannel channel) {
        ContentValues values = new ContentValues();
        values.put("channel_url", channel.getUrl());
        values.put("serialized_data", channel.serialize());
        return values;
    }

    @Override
    public int delete(String channelUrl) {
        return database.delete(TABLE, "channel_url = ?", new String[]{channelUrl});
    }

    @Override
    public long upsert(GroupChannel channel) {
        return database.insertWithOnConflict(TABLE, null, buildContentValues(channel), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean upsertAll(List<GroupChannel> channels) {
        database.beginTransaction();
        try {
            for (GroupChannel channel : channels) {
                upsert(channel);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return true;
    }
}
