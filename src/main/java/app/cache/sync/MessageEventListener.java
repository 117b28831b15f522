/*
 * Receives SendBird channel events for deleted, received and updated messages, logs each one and
 * submits a matching background task through TaskRunner. Those tasks write to the local database
 * and then call MessageCache, reached through the messageCache field.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.BaseChannel;

import logging.Logger;

public class MessageEventListener extends SendBird.ChannelHandler {
    final MessageCache messageCache;

    public MessageEventListener(MessageCache messageCache) {
        this.messageCache = messageCache;
    }

    public final String channelUrlOf(BaseChannel channel) {
        // With no channel this gives the text "null", used both in logs and as the URL passed on
        // to the cache.
        return channel == null ? "null" : channel.getUrl();
    }

    // A message was deleted from the channel.
    @Override
    public void onMessageDeleted(BaseChannel channel, long msgId) {
        Logger.d("onMessageDeleted, channelUrl = " + channelUrlOf(channel) + ", messageId = " + msgId);
        // Deletions without a channel are dropped, since MessageDeletedTask.onComplete reads
        // channel.getUrl().
        if (channel != null) {
            TaskRunner.submit(new MessageDeletedTask(this, msgId, channel));
        }
    }

    // A message was received in the channel.
    @Override
    public void onMessageReceived(BaseChannel channel, BaseMessage message) {
        String messageId = message == null ? "null" : String.valueOf(message.getMessageId());
        Logger.d("onMessageReceived, channelUrl = " + channelUrlOf(channel) + ", messageId = " + messageId);
        // A null channel is still submitted here; the task then passes the URL "null" to the
        // cache.
        TaskRunner.submit(new MessageReceivedTask(this, message, channel));
    }

    // A message was updated in the channel.
    @Override
    public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        String messageId = message == null ? "null" : String.valueOf(message.getMessageId());
        Logger.d("onMessageUpdated, channelUrl = " + channelUrlOf(channel) + ", messageId = " + messageId);
        TaskRunner.submit(new MessageUpdatedTask(this, message, channel));
    }
}
