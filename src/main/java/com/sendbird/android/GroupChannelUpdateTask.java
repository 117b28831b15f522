/*
 * Writes a group channel's current state over its existing row in the local channel table, as a
 * Callable a caller can queue.
 */
package com.sendbird.android;

import android.content.ContentValues;

import db.ChannelDao;
import db.GroupChannelDaoImpl;
import logging.Logger;

import java.util.concurrent.Callable;

public class GroupChannelUpdateTask implements Callable<BaseChannel> {
    public final ChannelDataSource dataSource;
    public final BaseChannel channel;

    public GroupChannelUpdateTask(ChannelDataSource dataSource, BaseChannel channel) {
        this.dataSource = dataSource;
        this.channel = channel;
    }

    /**
     * Updates only the row whose channel_url equals the channel's url; if no row exists, nothing
     * is inserted. The same channel object is returned whatever the number of rows changed.
     */
    @Override
    public BaseChannel call() throws Exception {
        ChannelDao dao = ChannelDataSource.getDao(dataSource);
        GroupChannel groupChannel = (GroupChannel) channel;
        GroupChannelDaoImpl daoImpl = (GroupChannelDaoImpl) dao;
        Logger.log(4, ">> GroupChannelDaoImpl::update()");
        ContentValues values = daoImpl.buildContentValues(groupChannel);
        String[] whereArgs = {groupChannel.url};
        // 4 is SQLiteDatabase.CONFLICT_IGNORE
        daoImpl.database.updateWithOnConflict("sendbird_channel_table", values, "channel_url = ?", whereArgs, 4);
        return channel;
    }
}
