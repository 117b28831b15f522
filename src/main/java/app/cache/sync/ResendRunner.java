/*
 * Starts a background ResendFetchTask for the resent message, which then updates both the stored
 * and cached copies.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

public class ResendRunner implements Runnable {
    public final BaseMessage message;

    public ResendRunner(ChannelController controller, BaseMessage message) {
        this.message = message;
    }

    @Override
    public void run() {
        TaskRunner.execute(new ResendFetchTask(this));
    }
}
