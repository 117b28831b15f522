/*
 * Stores a received message in the local database on a worker thread, then inserts it into the
 * open collections of its channel. insertMessage skips unsent messages and ids those collections
 * already hold.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseChannel;

import java.util.Collections;

public class MessageReceivedTask extends BackgroundTask<Void> {
    final BaseMessage message;
    final BaseChannel channel;
    final MessageEventListener listener;

    public MessageReceivedTask(MessageEventListener listener,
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
        // Runs without checking e, so the cache is told of the message even if the database write
        // failed.
        listener.messageCache.insertMessage(listener.channelUrlOf(channel), message);
    }
}
