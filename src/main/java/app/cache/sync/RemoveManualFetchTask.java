/*
 * Reads the stored keys for the runner's message in the background, then removes those keys from
 * the message cache with the reason REMOVE_MANUAL_ACTION.
 */
package app.cache.sync;

import com.sendbird.android.SendBirdException;

import java.util.List;

public class RemoveManualFetchTask extends BackgroundTask<List<String>> {

    private final RemoveManualActionRunner runner;

    public RemoveManualFetchTask(RemoveManualActionRunner runner) {
        this.runner = runner;
    }

    @Override
    public List<String> doInBackground(String userId) throws Exception {
        return MessageDao.getInstance().getMessageKeys(userId, runner.message);
    }

    @Override
    public void onResult(List<String> removedKeys, SendBirdException e) {
        MessageCache.getInstance().removeMessages(runner.message.getChannelUrl(), removedKeys, RemoveReason.REMOVE_MANUAL_ACTION);
    }
}
