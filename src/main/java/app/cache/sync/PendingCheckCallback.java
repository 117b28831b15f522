package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import java.util.Collection;
import java.util.Collections;

/**
 * After a fetch step the stored unsent messages of the channel were cleared (PendingClearRunnable): those the
 * fetched messages show as sent leave the collection's unsent lists; the others failed, and the ones whose
 * failure allows it are handed to the collection's resender.
 */
public class PendingCheckCallback implements ResultCallback<Collection<BaseMessage>> {
    public final ChannelController.ChannelHolder holder;

    public PendingCheckCallback(ChannelController.ChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(Collection<BaseMessage> cleared) {
        ChannelController controller = holder.controller;
        for (BaseMessage message : cleared) {
            BaseMessage sent = controller.findSent(message.getRequestId());
            if (sent != null) {
                controller.dropUnsent(Collections.singletonList(sent));
            } else if (message instanceof UserMessage && message.isResendable()) {
                controller.resender.add(message);
            }
        }
    }
}
