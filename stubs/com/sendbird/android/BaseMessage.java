// Stand-in for the Sendbird chat SDK (not served here): a message of a channel, kept in memory by ChatServer.
// serialize() writes the message as JSON (UTF-8) and buildFromSerializedData() reads it back.
package com.sendbird.android;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public abstract class BaseMessage {
    public enum SendingStatus { NONE, PENDING, FAILED, SUCCEEDED, CANCELED }

    /** Error codes after which a failed message may be sent again (connection and timeout failures). */
    static final int[] RESENDABLE_CODES = {800120, 800180, 800190, 800200, 800210};

    long messageId;
    String requestId;
    String channelUrl;
    long createdAt;
    long updatedAt;
    String data;
    String customType;
    Sender sender;
    SendingStatus sendingStatus = SendingStatus.NONE;
    int errorCode;

    public long getMessageId() { return messageId; }
    public String getRequestId() { return requestId == null ? "" : requestId; }
    public String getChannelUrl() { return channelUrl; }
    public long getCreatedAt() { return createdAt; }
    public long getUpdatedAt() { return updatedAt; }
    public String getData() { return data; }
    public String getCustomType() { return customType; }
    public Sender getSender() { return sender; }
    public SendingStatus getSendingStatus() { return sendingStatus; }
    public int getErrorCode() { return errorCode; }
    /** Marks a locally held copy (e.g. an unsent message found lost): its status and the error it failed with. */
    public void setSendingStatus(SendingStatus status) { sendingStatus = status; }
    public void setErrorCode(int code) { errorCode = code; }
    public abstract String getMessage();

    public boolean isResendable() {
        if (sendingStatus != SendingStatus.FAILED) {
            return false;
        }
        for (int code : RESENDABLE_CODES) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    public byte[] serialize() {
        return toJson().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static BaseMessage buildFromSerializedData(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return fromJson(JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (RuntimeException e) {
            return null;
        }
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", getClass().getSimpleName());
        json.addProperty("message_id", messageId);
        json.addProperty("request_id", requestId);
        json.addProperty("channel_url", channelUrl);
        json.addProperty("created_at", createdAt);
        json.addProperty("updated_at", updatedAt);
        json.addProperty("data", data);
        json.addProperty("custom_type", customType);
        json.addProperty("sending_status", sendingStatus.name());
        json.addProperty("error_code", errorCode);
        if (sender != null) {
            json.add("user", sender.toJson());
        }
        return json;
    }

    void readJson(JsonObject json) {
        messageId = json.get("message_id").getAsLong();
        requestId = Sender.optString(json, "request_id");
        channelUrl = Sender.optString(json, "channel_url");
        createdAt = json.get("created_at").getAsLong();
        updatedAt = json.get("updated_at").getAsLong();
        data = Sender.optString(json, "data");
        customType = Sender.optString(json, "custom_type");
        sendingStatus = SendingStatus.valueOf(json.get("sending_status").getAsString());
        errorCode = json.get("error_code").getAsInt();
        sender = json.has("user") ? Sender.fromJson(json.getAsJsonObject("user")) : null;
    }

    static BaseMessage fromJson(JsonObject json) {
        String type = json.get("type").getAsString();
        BaseMessage message = "FileMessage".equals(type) ? new FileMessage()
                : "AdminMessage".equals(type) ? new AdminMessage() : new UserMessage();
        message.readJson(json);
        return message;
    }

    /** A message of the channel from the API's answer; "req_id" is the request id of the message sent. */
    static BaseMessage create(JsonObject json, String channelUrl, BaseChannel.ChannelType channelType) {
        BaseMessage message = fromJson(json);
        message.channelUrl = channelUrl;
        if (json.has("req_id")) {
            message.requestId = json.get("req_id").getAsString();
        }
        return message;
    }

    /** A copy, so that what a caller holds does not change when the stored message does. */
    BaseMessage copy() {
        return fromJson(toJson());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseMessage)) {
            return false;
        }
        BaseMessage other = (BaseMessage) o;
        if (messageId != 0 || other.messageId != 0) {
            return messageId == other.messageId && updatedAt == other.updatedAt;
        }
        return getRequestId().equals(other.getRequestId());
    }

    @Override
    public int hashCode() { return Long.hashCode(messageId) * 31 + getRequestId().hashCode(); }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + messageId + ", requestId=" + requestId + ", channel=" + channelUrl
                + ", createdAt=" + createdAt + ", status=" + sendingStatus + ", message=" + getMessage() + "}";
    }
}
