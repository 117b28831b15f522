package app.chat3;

public final class JsonUtil {
    /**
     * A new oa.m_2 parses the text on each call.
     */
    public static com.google.gson.JsonElement parse(String json) {
        return com.google.gson.JsonParser.parseString(json);
    }
}
