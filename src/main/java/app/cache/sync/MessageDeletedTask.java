/*
 * Handles one message deletion in the background: it loads the deleted message from the local
 * database, hands it to syncPreviousMessages so pending chunks anchored at it move to an earlier
 * message, then deletes the row. onComplete then asks the cache to drop the id from the matching
 * open collections.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.BaseChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDeletedTask extends BackgroundTask<Void> {
    final long messageId;
    final BaseChannel channel;
    final MessageEventListener listener;

    public MessageDeletedTask(MessageEventListener listener,
                              long messageId,
                              BaseChannel channel) {
        this.listener = listener;
        this.messageId = messageId;
        this.channel = channel;
    }

    @Override
    public Void run(String userId) throws Exception {
        // Synchronizing removed message with pending queue.
        List<BaseMessage> messages = ChannelDatabase.getDatabase().getMessagesByIds(userId, Collections.singletonList(this.messageId));
        // This must come before the delete, because it needs the stored message's createdAt to
        // find its chunks.
        listener.messageCache.syncPreviousMessages(userId, messages);
        ChannelDatabase.getDatabase().deleteMessagesByIds(userId, channel.getUrl(), Collections.singletonList(this.messageId));
        return null;
    }

    @Override
    public void onComplete(Void res, SendBirdException e) {
        // onComplete does not look at e, so the removal is enqueued even when run threw.
        List<Long> list = new ArrayList<>();
        list.add(messageId);
        listener.messageCache.removeMessagesById(channel.getUrl(), list);
    }
}
