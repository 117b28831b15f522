/*
 * Writes an updated message to the local database on a worker thread, then hands it to
 * notifyMessagesReceived, which enqueues an UpdateMessagesTask on every open collection of the
 * channel.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageUpdatedTask extends BackgroundTask<Void> {
    final BaseMessage message;
    final BaseChannel channel;
    final MessageEventListener listener;

    public MessageUpdatedTask(MessageEventListener listener,
                              BaseMessage message,
                              BaseChannel channel) {
        this.listener = listener;
        this.message = message;
        this.channel = channel;
    }

    @Override
    public Void run(String userId) throws Exception {
        ChannelDatabase.getDatabase().upsertMessages(userId, Collections.singletonList(message), true);
        return null;
    }

    @Override
    public void onComplete(Void res, SendBirdException e) {
        List<BaseMessage> list = new ArrayList<>();
        list.add(message);
        // e is not checked, so the cache update is requested even if the upsert threw.
        listener.messageCache.notifyMessagesReceived(listener.channelUrlOf(channel), list);
    }
}
