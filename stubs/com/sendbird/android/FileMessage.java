// Stand-in for the Sendbird chat SDK (not served here): a file message (url, name, size, mime type).
package com.sendbird.android;

import com.google.gson.JsonObject;

public class FileMessage extends BaseMessage {
    String url;
    String fileName;
    int fileSize;
    String fileType;
    boolean requireAuth;
    /** The message this one replies to (0 = none). */
    long parentMessageId;

    FileMessage() {
    }

    /** A message read back from its JSON (a copy of a pending one, or the API's answer). */
    FileMessage(JsonObject json) {
        readJson(json);
    }

    public String getUrl() { return url; }
    public String getName() { return fileName; }
    public int getSize() { return fileSize; }
    public String getType() { return fileType; }
    public boolean isRequireAuth() { return requireAuth; }

    @Override
    public String getMessage() { return fileName; }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("url", url);
        json.addProperty("name", fileName);
        json.addProperty("size", fileSize);
        json.addProperty("file_type", fileType);
        json.addProperty("require_auth", requireAuth);
        return json;
    }

    @Override
    void readJson(JsonObject json) {
        super.readJson(json);
        url = Sender.optString(json, "url");
        fileName = Sender.optString(json, "name");
        fileSize = json.get("size").getAsInt();
        fileType = Sender.optString(json, "file_type");
        requireAuth = json.get("require_auth").getAsBoolean();
    }
}
