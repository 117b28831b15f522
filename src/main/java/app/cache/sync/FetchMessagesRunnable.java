/*
 * Background work is queued that reads two result sets from MessageDao for one message's channel
 * and applies them to MessageCache. execute, given the user id, packs fetchAround's pair and
 * fetchRemaining's list into one nested Pair. onComplete unpacks it, then adds, updates and
 * removes messages in that order.
 */
package app.cache.sync;

import android.util.Pair;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.Arrays;
import java.util.List;

/**
 * Reloads the stored messages around one message and reconciles the in-memory cache of the channel
 * keyed by message.getChannelUrl(). The owner argument is not kept.
 */
public class FetchMessagesRunnable implements Runnable {
    public final BaseMessage message;

    public FetchMessagesRunnable(ChannelController owner, BaseMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        // run only hands the task to TaskRunner. The DAO reads happen in execute and the cache
        // writes in onComplete.
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object execute(String userId) throws Exception {
                Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>> result;
                // The message is wrapped as a one-element list because fetchAround takes a
                // collection of anchors, the same parameter FetchMessagesTask fills with many
                // items.
                result = new Pair<>(
                        MessageDao.getInstance().fetchAround(
                                userId,
                                message.getChannelUrl(),
                                Arrays.asList(message)),
                        MessageDao.getInstance().fetchRemaining(
                                userId,
                                message.getChannelUrl())
                );

                return result;
            }

            @Override
            public void onComplete(Object result, SendBirdException e) {
                Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>> r =
                        (Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>>) result;
                // A null result leaves the cache untouched, and the exception argument isn't
                // looked at.
                if (r != null) {
                    Pair<List<BaseMessage>, List<BaseMessage>> around = r.first;
                    List<BaseMessage> remaining = r.second;

                    MessageCache.getInstance().addMessages(message.getChannelUrl(), around.first);
                    MessageCache.getInstance().updateMessages(message.getChannelUrl(), around.second,
                            RemoveReason.NONE);
                    // remaining is treated as overflow: those messages are removed with
                    // REMOVE_EXCEEDED_MAX_COUNT, after the adds and updates.
                    MessageCache.getInstance().removeMessages(message.getChannelUrl(), remaining,
                            RemoveReason.REMOVE_EXCEEDED_MAX_COUNT);
                }
            }
        });
    }
}
