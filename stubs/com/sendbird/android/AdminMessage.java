// Stand-in for the Sendbird chat SDK (not served here): a message posted by the service, without sender.
package com.sendbird.android;

import com.google.gson.JsonObject;

public class AdminMessage extends BaseMessage {
    String message;

    public String getMessage() { return message; }

    @Override
    JsonObject toJson() {
        JsonObject json = super.toJson();
        json.addProperty("message", message);
        return json;
    }

    @Override
    void readJson(JsonObject json) {
        super.readJson(json);
        message = Sender.optString(json, "message");
    }
}
