package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.List;

/** On a collection's queue: replaces the held messages that changed and tells the listener. */
public class UpdateMessagesTask implements Runnable {
    final ChannelController controller;
    final List<BaseMessage> messages;

    public UpdateMessagesTask(ChannelController controller, List<BaseMessage> messages) {
        this.controller = controller;
        this.messages = messages;
    }

    @Override
    public void run() {
        controller.updateMessages(messages);
    }
}
