// Stand-in for the Sendbird chat SDK (not served here): its API client. No network: a request goes to the
// in-memory ChatServer, which answers the routes the SDK's tasks post to.
package com.sendbird.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ApiClient {
    /** What holds the handler an API call reports to while it runs (e.g. an upload's progress). */
    public interface ResponseHandler {
    }

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() { return INSTANCE; }

    public JsonElement post(String path, JsonObject body) throws SendBirdException {
        return ChatServer.get().post(path, body);
    }
}
