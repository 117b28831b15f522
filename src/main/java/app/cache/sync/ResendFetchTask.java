/*
 * Finishes a successful resend. In the background it reads the message's existing stored keys and
 * then saves the message. On the result it drops those old keys from the cache and inserts the
 * message.
 */
package app.cache.sync;

import com.sendbird.android.SendBirdException;

import java.util.Collections;
import java.util.List;

public class ResendFetchTask extends BackgroundTask<List<String>> {

    private final ResendRunner runner;

    public ResendFetchTask(ResendRunner runner) {
        this.runner = runner;
    }

    @Override
    public List<String> doInBackground(String userId) throws Exception {
        // The keys are read before the save, so the list holds only entries that existed before
        // this message was written.
        List<String> removedKeys = MessageDao.getInstance().getMessageKeys(userId, runner.message);
        ChannelDatabase.getInstance().saveMessages(userId, Collections.singletonList(runner.message), true);
        return removedKeys;
    }

    @Override
    public void onResult(List<String> removedKeys, SendBirdException e) {
        // On an error the cache is left unchanged, so it still shows the earlier entries.
        if (e != null) return;
        MessageCache.getInstance().removeMessages(runner.message.getChannelUrl(), removedKeys, RemoveReason.REMOVE_RESEND_SUCCEEDED);
        MessageCache.getInstance().insertMessage(runner.message.getChannelUrl(), runner.message);
    }
}
