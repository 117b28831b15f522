package app.cache.sync;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

/** Hands a channel that changed (and is stored) to a channel collection, which updates or moves it. */
public class ChannelFetchTask extends BackgroundTask<GroupChannel> {
    final ChannelHandler collection;
    final GroupChannel channel;

    public ChannelFetchTask(ChannelHandler collection, GroupChannel channel) {
        this.collection = collection;
        this.channel = channel;
    }

    @Override
    public GroupChannel run(String userId) {
        return channel;
    }

    @Override
    public void onComplete(GroupChannel result, SendBirdException e) {
        if (result != null) {
            collection.onChannelUpdated(result);
        }
    }
}
