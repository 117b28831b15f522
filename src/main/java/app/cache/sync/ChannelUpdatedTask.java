package app.cache.sync;

import com.sendbird.android.GroupChannel;

/** Tells a collection's listener, on the main thread, that its channel changed. */
public class ChannelUpdatedTask implements Runnable {
    final ChannelController controller;
    final GroupChannel channel;

    public ChannelUpdatedTask(ChannelController controller, GroupChannel channel) {
        this.controller = controller;
        this.channel = channel;
    }

    @Override
    public void run() {
        MessageCollectionHandler handler = controller.listener;
        if (handler != null) {
            handler.onChannelUpdated(controller, channel);
        }
    }
}
