package com.sendbird.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Parses a JSON object into a plugin description. vendor and type default to empty strings when
 * absent, and detail maps each non-null entry to a string.
 */
public final class Plugin {
    public final String vendor;
    public final String type;

    public final Map<String, String> detail = new HashMap<>();

    public Plugin(JsonElement data) {
        // Gson's getAsJsonObject throws IllegalStateException when data is not a JSON object.
        final JsonObject json = data.getAsJsonObject();
        this.vendor = json.has("vendor") ? json.get("vendor").getAsString() : "";
        this.type = json.has("type") ? json.get("type").getAsString() : "";

        if (json.has("detail")) {
            for (Map.Entry<String, JsonElement> entry : json.get("detail").getAsJsonObject().entrySet()) {
                JsonElement itemObject = entry.getValue();
                if (itemObject != null) {
                    Objects.requireNonNull(itemObject);
                    // JSON nulls are skipped, so a key with a null value is absent from detail.
                    if (itemObject instanceof JsonNull) continue;

                    Objects.requireNonNull(entry.getValue());
                    if (entry.getValue() instanceof JsonPrimitive) {
                        // getAsString drops the JSON quotes, so "a" is stored as a and the number
                        // 5 as "5".
                        this.detail.put(entry.getKey(), entry.getValue().getAsString());
                    } else {
                        // Arrays and objects are stored as their serialized JSON, so [1,2] is
                        // stored as the text [1,2].
                        this.detail.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // detail is printed through HashMap.toString, so entry order is not fixed.
        return "Plugin{" +
                "vendor='" + vendor + '\'' +
                ", type='" + type + '\'' +
                ", detail=" + detail +
                '}';
    }
}
