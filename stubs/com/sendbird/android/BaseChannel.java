// Stand-in for the Sendbird chat SDK (not served here): what every channel has (url, name, data) and its
// message calls, answered in memory by ChatServer.
package com.sendbird.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

    public interface SendFileMessageHandler extends CompletionHandler {
        void onSent(FileMessage message, SendBirdException e);

        @Override
        default void onComplete(FileMessage message, SendBirdException e) { onSent(message, e); }
    }

    /** Hears a file message's send: the sent message, or a failed copy of the pending one with the error. */
    public interface CompletionHandler {
        void onComplete(FileMessage message, SendBirdException e);

        default void onResult(FileMessage message, SendBirdException e) { onComplete(message, e); }
    }

    /** As CompletionHandler, for the SDK's own sends. */
    public interface MessageCompletionHandler {
        void onComplete(FileMessage message, SendBirdException e);

        default void onResult(FileMessage message, SendBirdException e) { onComplete(message, e); }
    }

    /** A file send's handler that also hears the upload: the bytes of this chunk, sent so far and in all. */
    public interface ProgressHandler {
        void onProgress(int bytesSent, int totalBytesSent, int totalBytesToSend);
        void onComplete(FileMessage message, SendBirdException e);
    }

    /** As ProgressHandler, with the key of the send (the channel's url). */
    public interface ProgressHandlerWithKey {
        void onProgress(String key, int bytesSent, int totalBytesSent, int totalBytesToSend);
        void onComplete(FileMessage message, SendBirdException e);
    }

    public interface ResultListener {
        void onComplete(Object result, SendBirdException e);
    }

    /** What a file message is posted with: the uploaded file (its url; size -1 = the message's) and options. */
    public static class FileMessageParams {
        public static class FileInfo {
            public final String url;
            public final String thumbnails;
            public final boolean requireAuth;
            public final int size;

            FileInfo(String url, String thumbnails, boolean requireAuth, int size) {
                this.url = url;
                this.thumbnails = thumbnails;
                this.requireAuth = requireAuth;
                this.size = size;
            }
        }

        public FileInfo fileInfo;
        public String customType;
        public String customField;
        public MentionType mentionType;
        public PushOption pushOption;
        List<String> mentionedUserIds;
        List<MetaArray> metaArrays;

        public List<String> getMentionedUserIds() { return mentionedUserIds; }
        public List<MetaArray> getMetaArrays() { return metaArrays; }
    }

    String url;
    String name;
    String coverUrl;
    long createdAt;
    String data;
    String customType;
    /** Set on a cached channel built from a payload not yet confirmed by the server. */
    boolean dirty;

    public String getUrl() { return url; }
    public String getName() { return name; }
    public String getCoverUrl() { return coverUrl; }
    public long getCreatedAt() { return createdAt; }
    public String getData() { return data; }
    public String getCustomType() { return customType; }

    public abstract ChannelType getType();

    public boolean isGroupChannel() { return getType() == ChannelType.GROUP; }

    /** Whether the SDK's cache writes this channel to its database (group channels only). */
    boolean needsSave() { return false; }

    /** Takes the fields of the channel's JSON (as GroupChannel.serialize writes them). */
    void update(JsonElement payload) {
        JsonObject json = payload.getAsJsonObject();
        url = json.get("channel_url").getAsString();
        name = Sender.optString(json, "name");
        coverUrl = Sender.optString(json, "cover_url");
        createdAt = json.has("created_at") ? json.get("created_at").getAsLong() : 0;
        data = Sender.optString(json, "data");
        customType = Sender.optString(json, "custom_type");
    }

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
        return sendFile(file, name, type, size, data, handler);
    }

    /** As above; the handler also hears the upload's progress. */
    public FileMessage sendFileMessage(java.io.File file, String name, String type, int size, String data,
                                       ProgressHandler handler) {
        return sendFile(file, name, type, size, data, handler);
    }

    private FileMessage sendFile(java.io.File file, String name, String type, int size, String data, Object handler) {
        FileMessage pending = new FileMessage();
        pending.url = file.toURI().toString();
        pending.fileName = name != null ? name : file.getName();
        pending.fileType = type;
        pending.fileSize = size >= 0 ? size : (int) file.length();
        pending.data = data;
        return ChatServer.get().sendFile(this, pending, file, handler);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", name=" + name + "}";
    }
}
