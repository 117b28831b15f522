package app.chat3;

public final class JsonUtil {
    /**
     * JsonParser.parseString parses the text anew on each call.
     */
    public static com.google.gson.JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
