/*
 * Runnable that hands a loaded channel to the request's store, wrapped in a ChannelController with
 * the request's lock and timestamp; if the store is null, nothing happens.
 */
package app.cache.sync;

import app.chat.ChatTaskRunner;
import com.sendbird.android.GroupChannel;

public class CompleteTask implements Runnable {

    public final GetChannelTask request;
    public final GroupChannel channel;


    public CompleteTask(GetChannelTask request, GroupChannel channel) {
        this.request = request;
        this.channel = channel;
    }


    @Override
    public void run() {
        final ChatTaskRunner store = request.store;
        if (store != null) {
            store.onMessageListLoaded(new ChannelController(channel, request.lock, request.timestamp), null);
        }
    }
}
