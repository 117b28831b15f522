/*
 * Runnable tied to a ChannelController that, when run, only reads the controller's holder and
 * checks it when present; the constructor's message is not stored.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import app.collection.ChannelHolder;

import java.util.Objects;

public class ChannelReleaseTask implements Runnable {
    public final ChannelController controller;

    public ChannelReleaseTask(ChannelController controller, BaseMessage message) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ChannelHolder holder = this.controller.holder;
        if (holder != null) {
            Objects.requireNonNull(holder);
        }
    }
}
