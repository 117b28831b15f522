package app.chat3;

public final class JsonUtil {
    /**
     * A new oa.m_2 parses the text on each call.
     */
    public static oa.i_2 parse(String json) {
        return new oa.m_2().a(json);
    }
}
