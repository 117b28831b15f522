// Stand-in for the Sendbird chat SDK (not served here): what a user's and the service's text messages share.
package com.sendbird.android;

import com.google.gson.JsonObject;

abstract class TextMessage extends BaseMessage {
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
