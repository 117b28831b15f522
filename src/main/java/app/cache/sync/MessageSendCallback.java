/*
 * Channel-fetch handler for a GetChannelTask. On error it reports (null, e) to the task's store;
 * otherwise it reports a ChannelController built with the task's lock and timestamp. Both replies
 * run on the main thread, and the store is read there, so a store that is null by then receives
 * nothing.
 */
package app.cache.sync;

import app.chat.ChatTaskRunner;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

public class MessageSendCallback implements GroupChannel.GroupChannelGetHandler {

    public final GetChannelTask owner;


    public MessageSendCallback(GetChannelTask owner) {
        this.owner = owner;
    }


    @Override
    public void onResult(final GroupChannel channel, final SendBirdException e) {
        if (e != null) {
            AppConfig.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final ChatTaskRunner store = owner.store;
                    if (store != null) {
                        store.onMessageListLoaded(null, e);
                    }
                }
            });

            return;
        }

        AppConfig.runOnMainThread(new Runnable() {
            public void run() {
                final ChatTaskRunner store = owner.store;
                if (store != null) {
                    store.onMessageListLoaded(new ChannelController(channel, owner.lock, owner.timestamp), null);
                }
            }
        });
    }

}
