/*
 * Background task that stores one changed channel. execute upserts it into the offset cache
 * (database and map), runs checkMessageOffset for it and returns a one-element list. onComplete
 * tells MessageCache about the list, then submits a ChannelFetchTask for each pairing of an
 * upserted channel with a non-null handler from the event manager; the error argument is not read.
 */
package app.cache.sync;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ChannelUpsertTask extends BackgroundTask {
    public final GroupChannel channel;

    public ChannelUpsertTask(ChannelEventManager cachedTime, GroupChannel channel) {
        this.channel = channel;
    }

    @Override
    public Object execute(String userId) throws Exception {
        List<GroupChannel> channelList = new ArrayList<>();
        channelList.add(channel);
        // If upsertChannels throws, checkMessageOffset is skipped and no list is returned.
        ChannelEventManager.getInstance().offsetCache.upsertChannels(userId, channelList);

        ChannelEventManager.getInstance().checkMessageOffset(userId, channel);
        return channelList;
    }

    @Override
    public void onComplete(Object result, SendBirdException e) {
        List<GroupChannel> upsertedList = (List<GroupChannel>)result;
        if (upsertedList != null) {
            MessageCache.getInstance().onChannelsUpdated((List) upsertedList);

            ChannelEventManager manager = ChannelEventManager.getInstance();
            Objects.requireNonNull(manager);
            if (!upsertedList.isEmpty()) {
                Iterator<GroupChannel> iter = upsertedList.iterator();
                while (iter.hasNext()) {
                    GroupChannel upsertedChannel = iter.next();
                    // The handler list is fetched again for each channel; one channel with three
                    // non-null handlers submits three ChannelFetchTasks.
                    ArrayList<ChannelHandler> pendingMessages = (ArrayList<ChannelHandler>) (ArrayList) manager.getPendingMessages();

                    Iterator<ChannelHandler> pendingIter = pendingMessages.iterator();
                    while (pendingIter.hasNext()) {
                        ChannelHandler entry = pendingIter.next();
                        if (entry != null) {
                            Logger.debug("upsertChannel.");
                            // upsertedChannel is fixed within this loop, so a null channel skips
                            // every handler.
                            if (upsertedChannel == null) {
                                continue;
                            }
                            TaskRunner.submit(new ChannelFetchTask(entry, upsertedChannel));
                        }
                    }
                }
            }
        }
    }
}
