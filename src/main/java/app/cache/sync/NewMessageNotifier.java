package app.cache.sync;

import com.sendbird.android.BaseMessage;

/** Tells a collection's listener, on the main thread, that a message arrived in its channel. */
public class NewMessageNotifier implements Runnable {
    final ChannelController controller;
    final BaseMessage message;

    public NewMessageNotifier(ChannelController controller, BaseMessage message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        MessageCollectionHandler handler = controller.listener;
        if (handler != null) {
            handler.onNewMessage(controller, message);
        }
    }
}
