/*
 * Background task that refreshes one channel controller's in-memory messages from MessageDao
 * around a collection of pending items. execute packs fetchAround's pair and fetchRemaining's list
 * for the owner's channel URL into a nested Pair. onComplete adds the first list, updates the
 * second and removes the remaining ones as over the maximum count.
 */
package app.cache.sync;

import android.util.Pair;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.Collection;
import java.util.List;

public class FetchMessagesTask extends BackgroundTask {
    public final ChannelController owner;
    /**
     * Raw collection passed unchanged to fetchAround as its anchors; that method decides what its
     * elements must be.
     */
    public final Collection pendingItems;

    public FetchMessagesTask(ChannelController owner, Collection pendingItems) {
        this.owner = owner;
        this.pendingItems = pendingItems;
    }

    @Override
    public Object execute(String userId) throws Exception {
        Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>> result;
        result = new Pair<>(
                MessageDao.getInstance().fetchAround(
                        userId,
                        this.owner.channel.getUrl(),
                        pendingItems),
                MessageDao.getInstance().fetchRemaining(
                        userId,
                        this.owner.channel.getUrl())
        );

        return result;
    }

    @Override
    public void onComplete(Object result, SendBirdException e) {
        Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>> r =
                (Pair<Pair<List<BaseMessage>, List<BaseMessage>>, List<BaseMessage>>) result;
        // A null result changes nothing in the cache, and the exception argument is ignored.
        if (r != null) {
            Pair<List<BaseMessage>, List<BaseMessage>> around = r.first;
            List<BaseMessage> remaining = r.second;

            MessageCache.getInstance().addMessages(this.owner.channel.getUrl(), around.first);
            MessageCache.getInstance().updateMessages(this.owner.channel.getUrl(), around.second,
                    RemoveReason.NONE);
            MessageCache.getInstance().removeMessages(this.owner.channel.getUrl(), remaining,
                    RemoveReason.REMOVE_EXCEEDED_MAX_COUNT);
        }
    }
}
