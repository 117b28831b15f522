// Stand-in for the Sendbird chat SDK (not served here): a file message (url, name, size, mime type).
package com.sendbird.android;

import com.google.gson.JsonObject;

public class FileMessage extends BaseMessage {
    String url;
    String name;
    int size;
    String type;
    boolean requireAuth;

    public String getUrl() { return url; }
    public String getName() { return name; }
    public int getSize() { return size; }
    public String getType() { return type; }
    public boolean isRequireAuth() { return requireAuth; }

    @Override
    public String getMessage() { return name; }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("url", url);
        json.addProperty("name", name);
        json.addProperty("size", size);
        json.addProperty("file_type", type);
        json.addProperty("require_auth", requireAuth);
        return json;
    }

    @Override
    void readJson(JsonObject json) {
        super.readJson(json);
        url = Sender.optString(json, "url");
        name = Sender.optString(json, "name");
        size = json.get("size").getAsInt();
        type = Sender.optString(json, "file_type");
        requireAuth = json.get("require_auth").getAsBoolean();
    }
}
