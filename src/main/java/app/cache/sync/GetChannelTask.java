package app.cache.sync;

import app.chat.ChatTaskRunner;
import com.sendbird.android.GroupChannel;

/**
 * Opens a room's message collection on the channel as the server has it now: fetches the channel, keeps it in the
 * channel cache (ChannelEventListener) and hands the store a collection with the request's filter (lock) and start
 * time (MessageSendCallback). Clearing the store drops a result still on its way.
 */
public class GetChannelTask implements Runnable {
    public volatile ChatTaskRunner store;
    public final String channelUrl;
    public final MessageFilter lock;
    public final long timestamp;

    public GetChannelTask(ChatTaskRunner store, String channelUrl, MessageFilter lock, long timestamp) {
        this.store = store;
        this.channelUrl = channelUrl;
        this.lock = lock;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        GroupChannel.getChannel(channelUrl, new ChannelEventListener(new MessageSendCallback(this)));
    }
}
