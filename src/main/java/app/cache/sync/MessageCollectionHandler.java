package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.List;

/**
 * What a message collection (ChannelController) tells its screen, on the main thread: messages that failed to
 * send, that were changed as a whole, that wait to be sent, and the sent ones, each with the change.
 */
public abstract class MessageCollectionHandler {
    public void onFailedMessageEvent(ChannelController collection, List<BaseMessage> messages, ChangeType event,
                                     SendBirdException error) {
    }

    public void onMessageEvent(ChannelController collection, List<BaseMessage> messages, ChangeType event) {
    }

    public void onPendingMessageEvent(ChannelController collection, List<BaseMessage> messages, ChangeType event) {
    }

    public void onSucceededMessageEvent(ChannelController collection, List<BaseMessage> messages, ChangeType event) {
    }

    /** A message that just arrived in the channel (after the collection took it in, if it did). */
    public void onNewMessage(ChannelController collection, BaseMessage message) {
    }

    /** The collection's channel changed (name, members, unread count ...). */
    public void onChannelUpdated(ChannelController collection, com.sendbird.android.GroupChannel channel) {
    }
}
