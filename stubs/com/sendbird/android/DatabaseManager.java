// Stand-in for the Sendbird chat SDK (not served here): its local cache database, off until open (the app turns
// no caching on: SendBird.init(appId, context) leaves it off).
package com.sendbird.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import db.ChannelDao;
import db.GroupChannelDaoImpl;

public final class DatabaseManager {
    public static final class Holder {
        public static final DatabaseManager instance = new DatabaseManager();
    }

    public volatile boolean enabled;
    public volatile ChannelDao channelDao;

    public synchronized void open(Context context) {
        SQLiteDatabase database = new SQLiteOpenHelper(context, "sendbird_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(GroupChannelDaoImpl.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        channelDao = new GroupChannelDaoImpl(database);
        enabled = true;
    }
}
