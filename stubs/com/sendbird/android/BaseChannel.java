// Stand-in for the Sendbird chat SDK (not served here): what every channel has (url, name, data) and its
// message calls, answered in memory by ChatServer.
package com.sendbird.android;

import java.util.List;

public abstract class BaseChannel {
    public enum ChannelType { OPEN, GROUP }

    public enum MessageTypeFilter { ALL, USER, FILE, ADMIN }

    public interface GetMessagesHandler {
        void onResult(List<BaseMessage> messages, SendBirdException e);
    }

    public interface SendUserMessageHandler {
        void onSent(UserMessage message, SendBirdException e);
    }

    public interface SendFileMessageHandler {
        void onSent(FileMessage message, SendBirdException e);
    }

    public String url;
    String name;
    String coverUrl;
    long createdAt;
    String data;
    String customType;

    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getCoverUrl() { return coverUrl; }
    public long getCreatedAt() { return createdAt; }
    public String getData() { return data; }
    public String getCustomType() { return customType; }

    public abstract ChannelType getType();

    public boolean isGroupChannel() { return getType() == ChannelType.GROUP; }

    /**
     * Messages around ts: up to prevResultSize created before it and nextResultSize after it (the ones at ts count
     * on both sides when isInclusive), oldest first unless reverse.
     */
    public void getMessagesByTimestamp(final long ts, final int prevResultSize, final int nextResultSize,
                                       final boolean reverse, final MessageTypeFilter messageType, final String customType,
                                       final List<String> senderUserIds, final boolean isInclusive,
                                       final GetMessagesHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                List<BaseMessage> result = null;
                SendBirdException error = null;
                try {
                    result = ChatServer.get().messagesAround(url, ts, prevResultSize, nextResultSize, reverse,
                            messageType, customType, senderUserIds, isInclusive);
                } catch (SendBirdException e) {
                    error = e;
                }
                final List<BaseMessage> messages = result;
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(messages, failure);
                        }
                    }
                });
            }
        });
    }

    public UserMessage sendUserMessage(String message, SendUserMessageHandler handler) {
        return sendUserMessage(message, null, null, null, handler);
    }

    /** Returns the pending message at once; the handler gets the stored one (or the failure) afterwards. */
    public UserMessage sendUserMessage(String message, String data, String customType, List<String> targetLanguages,
                                       SendUserMessageHandler handler) {
        UserMessage pending = new UserMessage();
        pending.message = message;
        pending.data = data;
        pending.customType = customType;
        return ChatServer.get().send(this, pending, handler);
    }

    /** Sends a failed user message again; the resent copy keeps its request id. */
    public UserMessage resendUserMessage(UserMessage message, SendUserMessageHandler handler) {
        UserMessage pending = (UserMessage) message.copy();
        return ChatServer.get().send(this, pending, handler);
    }

    /** Sends a local file: the stored message points at the file (file:// url) with its name, type and size. */
    public FileMessage sendFileMessage(java.io.File file, String name, String type, int size, String data,
                                       SendFileMessageHandler handler) {
        FileMessage pending = new FileMessage();
        pending.url = file == null ? null : file.toURI().toString();
        pending.name = name != null ? name : file == null ? null : file.getName();
        pending.type = type;
        pending.size = size >= 0 ? size : file == null ? 0 : (int) file.length();
        pending.data = data;
        return ChatServer.get().send(this, pending, handler);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", name=" + name + "}";
    }
}
