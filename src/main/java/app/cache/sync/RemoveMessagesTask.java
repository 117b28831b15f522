package app.cache.sync;

import java.util.List;

/** On a collection's queue: drops messages deleted from the channel and tells the listener. */
public class RemoveMessagesTask implements Runnable {
    final ChannelController controller;
    final List<Long> messageIds;

    public RemoveMessagesTask(ChannelController controller, List<Long> messageIds) {
        this.controller = controller;
        this.messageIds = messageIds;
    }

    @Override
    public void run() {
        controller.removeMessages(messageIds);
    }
}
