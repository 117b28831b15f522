/*
 * Hands the message to a background RemoveManualFetchTask, which looks up its stored keys and
 * removes them from the cache.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

public class RemoveManualActionRunner implements Runnable {
    public final BaseMessage message;

    public RemoveManualActionRunner(ChannelController controller, BaseMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        TaskRunner.execute(new RemoveManualFetchTask(this));
    }
}
