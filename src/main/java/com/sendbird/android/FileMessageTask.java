/*
 * Sends a file message whose file is given by URL. call builds a JSON body from the pending
 * FileMessage and its params and posts it to the open- or group-channel messages endpoint. It then
 * turns the reply into a FileMessage marked SUCCEEDED. onComplete hands that result to one
 * handler, or on error a failed copy of the pending message, preferring completionHandler over
 * fallbackHandler.
 */
package com.sendbird.android;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import app.chat3.JsonUtil;
import java.util.ArrayList;
import java.util.List;

public class FileMessageTask extends RequestTask {

    public final BaseChannel channel;
    public final FileMessage message;
    public final BaseChannel.FileMessageParams params;
    /**
     * Typed as Object because onComplete accepts either a CompletionHandler or a
     * MessageCompletionHandler.
     */
    public final Object completionHandler;
    /**
     * Consulted only when completionHandler is null; it is used if it is a ProgressHandler or a
     * ProgressHandlerWithKey.
     */
    public final Object fallbackHandler;

    public FileMessageTask(BaseChannel channel, FileMessage message, BaseChannel.FileMessageParams params, Object completionHandler, Object fallbackHandler) {
        super();

        this.channel = channel;
        this.message = message;
        this.params = params;
        this.completionHandler = completionHandler;
        this.fallbackHandler = fallbackHandler;
    }

    @Override
    public void onComplete(Object result, SendBirdException e) {
        // On success this is the FileMessage returned by call; on failure it is replaced below.
        FileMessage msg = (FileMessage) result;
        if (e != null) {
            // On failure, report a copy of the pending message marked as failed
            msg = new FileMessage(this.message.toJson());
            // The copy is rebuilt from JSON, so this.message itself keeps its status and error
            // code.
            msg.sendingStatus = BaseMessage.SendingStatus.FAILED;
            msg.errorCode = e.code;
        }

        if (this.completionHandler != null) {
            // A non-null completionHandler of neither known type means no handler runs at all; the
            // fallback is not tried.
            if (this.completionHandler instanceof BaseChannel.CompletionHandler) {
                ((BaseChannel.CompletionHandler) this.completionHandler).onComplete(msg, e);
            } else if (this.completionHandler instanceof BaseChannel.MessageCompletionHandler) {
                ((BaseChannel.MessageCompletionHandler) this.completionHandler).onComplete(msg, e);
            }
        } else if (this.fallbackHandler != null) {
            if (this.fallbackHandler instanceof BaseChannel.ProgressHandler) {
                ((BaseChannel.ProgressHandler) this.fallbackHandler).onComplete(msg, e);
            } else if (this.fallbackHandler instanceof BaseChannel.ProgressHandlerWithKey) {
                ((BaseChannel.ProgressHandlerWithKey) this.fallbackHandler).onComplete(msg, e);
            }
        }
    }

    @Override
    public Object call() throws Exception {
        final ApiClient apiClient = ApiClient.getInstance();
        final boolean isOpenChannel = this.channel instanceof OpenChannel;

        final long parentMessageId = this.message.parentMessageId;
        final String channelUrl = this.channel.url;
        final BaseChannel.FileMessageParams.FileInfo fileInfo = this.params.fileInfo;
        final String url = fileInfo.url;
        final String fileName = this.message.fileName;
        // A fileInfo size of -1 defers to the pending message, so -1 with a message size of 2048
        // sends 2048.
        final int fileSize = fileInfo.size == -1 ? this.message.fileSize : fileInfo.size;
        final String mimeType = this.message.fileType;
        final String customType = this.params.customType;
        final String fileCustomField = this.params.customField;
        final String thumbnails = fileInfo.thumbnails;
        final boolean requireAuth = fileInfo.requireAuth;
        final MentionType mentionType = this.params.mentionType;
        final List<String> mentionedUserIds = this.params.getMentionedUserIds();
        final PushOption pushOption = this.params.pushOption;
        final List<MetaArray> metaArrays = this.params.getMetaArrays();

        // The body needs the current user's id, so with no current user the task fails before any
        // request is made.
        if (SendBirdContext.getCurrentUser() == null) {
            throw ErrorFactory.connectionRequired();
        }

        // The channel URL is URL-encoded before it is substituted into the endpoint template.
        final String path = isOpenChannel
                ? String.format(ApiEndpoint.OPENCHANNELS_CHANNELURL_MESSAGES.url(), ApiEndpoint.urlEncode(channelUrl))
                : String.format(ApiEndpoint.GROUPCHANNELS_CHANNELURL_MESSAGES.url(), ApiEndpoint.urlEncode(channelUrl));

        final JsonObject body = new JsonObject();
        body.addProperty("message_type", "FILE");
        // Only positive ids count as a parent, and the same id fills both root_message_id and
        // parent_message_id.
        if (parentMessageId > 0L) {
            body.addProperty("root_message_id", parentMessageId);
            body.addProperty("parent_message_id", parentMessageId);
        }
        body.addProperty("user_id", SendBirdContext.getCurrentUser().userId);
        body.addProperty("url", url);
        if (fileName != null) {
            body.addProperty("file_name", fileName);
        }
        // Sizes of zero or less are left out of the body.
        if (fileSize > 0) {
            body.addProperty("file_size", fileSize);
        }
        if (mimeType != null) {
            body.addProperty("file_type", mimeType);
        }
        if (customType != null) {
            body.addProperty("custom_type", customType);
        }
        if (fileCustomField != null) {
            body.addProperty("custom_field", fileCustomField);
        }
        if (thumbnails != null) {
            // thumbnails holds JSON text, which is parsed so that it is sent as a nested element
            // rather than as a string.
            body.add("thumbnails", JsonUtil.parse(thumbnails));
        }
        if (requireAuth) {
            body.addProperty("require_auth", Boolean.TRUE);
        }
        // USERS adds mention_type users and the id list; CHANNEL only sets mention_type.
        if (mentionType == MentionType.USERS) {
            body.addProperty("mention_type", "users");
            if (mentionedUserIds != null && mentionedUserIds.size() > 0) {
                final JsonArray userIds = new JsonArray();
                for (String userId : mentionedUserIds) {
                    userIds.add(userId);
                }
                body.add("mentioned_user_ids", userIds);
            }
        } else if (mentionType == MentionType.CHANNEL) {
            body.addProperty("mention_type", "channel");
        }
        // This runs whatever the mention type, so a CHANNEL or null type still sends
        // mentioned_user_ids when ids exist; for USERS it replaces the identical array.
        if (mentionedUserIds != null && mentionedUserIds.size() > 0) {
            final JsonArray userIds = new JsonArray();
            for (String userId : mentionedUserIds) {
                userIds.add(userId);
            }
            body.add("mentioned_user_ids", userIds);
        }
        // Only SUPPRESS is sent; any other push option leaves push_option out.
        if (pushOption != null && pushOption == PushOption.SUPPRESS) {
            body.addProperty("push_option", "suppress");
        }
        if (metaArrays != null && metaArrays.size() > 0) {
            final JsonObject metaArrayObject = new JsonObject();
            final JsonArray keyOrder = new JsonArray();
            for (MetaArray metaArray : metaArrays) {
                final String key = metaArray.key;
                final ArrayList<String> values = new ArrayList<>(metaArray.values);
                // Entries with a null key are skipped, so they appear in neither metaarray nor
                // metaarray_key_order.
                if (key == null) {
                    continue;
                }
                final JsonArray valueArray = new JsonArray();
                for (String value : values) {
                    valueArray.add(value);
                }
                metaArrayObject.add(key, valueArray);
                // keyOrder keeps input order and any duplicates, while metaArrayObject keeps only
                // the last values added for a repeated key.
                keyOrder.add(key);
            }
            body.add("metaarray", metaArrayObject);
            body.add("metaarray_key_order", keyOrder);
        }

        final JsonObject result = apiClient.post(path, body).getAsJsonObject();
        // The pending message's request id is copied into the response before it is turned into a
        // message.
        result.addProperty("req_id", this.message.requestId);
        // If create returns null, null is returned with no status set. A non-FileMessage
        // result throws ClassCastException.
        final BaseMessage sentMessage = (FileMessage) BaseMessage.create(result, this.channel.url, this.channel.getType());
        if (sentMessage != null) {
            sentMessage.sendingStatus = BaseMessage.SendingStatus.SUCCEEDED;
        }
        return sentMessage;
    }
}
