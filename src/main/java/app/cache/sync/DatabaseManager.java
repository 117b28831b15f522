package app.cache.sync;

import android.database.sqlite.SQLiteOpenHelper;

/** Hands out the sync layer's database. */
public class DatabaseManager {
    public static SQLiteOpenHelper getHelper() {
        return ChannelDatabase.getInstance();
    }
}
