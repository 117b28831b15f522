/*
 * Background task that removes one channel for a user. execute deletes its row, removes it from
 * the offset cache map under that cache's lock, calls deleteChannels for the same URL, and returns
 * a one-element URL list. onComplete passes that list to MessageCache and then to each handler the
 * event manager returns; the error argument is ignored, and a null result notifies nobody.
 */
package app.cache.sync;

import com.sendbird.android.SendBirdException;

import logging.Logger;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ChannelDeleteTask extends BackgroundTask {
    public final String channelUrl;

    public ChannelDeleteTask(ChannelEventManager cachedTime, String channelUrl) {
        this.channelUrl = channelUrl;
    }

    @Override
    public Object execute(String userId) throws Exception {
        ChannelCache channelCache = ChannelEventManager.getInstance().offsetCache;
        String channelUrl = this.channelUrl;
        // getClass() on a null reference throws NullPointerException, so these calls act as null
        // checks before any database work.
        channelCache.getClass();
        ChannelDatabase database = ChannelDatabase.getInstance();
        database.getClass();
        Logger.debug("deleteChannel. userId = " + userId + " , channel url = " + channelUrl);
        try {
            database.deleteChannel(userId, channelUrl);
        } catch(Exception e) {
            Logger.error(e);
            throw ResourceUtils.createError(810001, e);
        }

        // Runs only after the database delete succeeded; a failure there is rethrown as 810001 and
        // the cache keeps the channel.
        synchronized(channelCache.lock) {
            channelCache.entries.remove(channelUrl);
        }

        List<String> returnList = new ArrayList<>();
        returnList.add(this.channelUrl);
        ChannelDatabase.getInstance().deleteChannels(userId, returnList);
        return returnList;
    }

    @Override
    public void onComplete(Object result, SendBirdException e) {
        List<String> deletedList = (List<String>)result;
        if (deletedList != null) {
            MessageCache msgCache = MessageCache.getInstance();
            msgCache.onChannelsRemoved((List) deletedList);

            ChannelEventManager manager = ChannelEventManager.getInstance();
            Objects.requireNonNull(manager);
            // The list built in execute holds one URL, so this check passes whenever that list
            // arrives.
            if (!deletedList.isEmpty()) {
                ArrayList<ChannelHandler> pendingMessages = (ArrayList<ChannelHandler>) (ArrayList) manager.getPendingMessages();
                Iterator<ChannelHandler> iter = pendingMessages.iterator();
                while (iter.hasNext()) {
                    ChannelHandler messageHandler = iter.next();
                    messageHandler.onChannelsDeleted((List) deletedList);
                }
            }
        }
    }
}
