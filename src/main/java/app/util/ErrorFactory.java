/*
 * Builds SendBirdExceptions that carry a numeric code, with text chosen by message(code). create
 * always uses that text; wrap uses it only when the cause or the cause's message is null, so
 * wrap(810001, null) gives the same code and message as create(810001).
 */
package app.util;

import com.sendbird.android.SendBirdException;

/** SendBirdExceptions of the sync layer, by code; a wrapped cause keeps its message and becomes the cause. */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    public static SendBirdException create(int code) {
        return new SendBirdException(message(code), code);
    }

    public static SendBirdException wrap(int code, Throwable cause) {
        SendBirdException e = new SendBirdException(
                cause == null || cause.getMessage() == null ? message(code) : cause.getMessage(), code);
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    static String message(int code) {
        switch (code) {
            case 810100:
                return "No signed-in chat user: the sync layer is not set up.";
            case 810001:
                return "The local chat store failed.";
            // Any other code gets a generic message, e.g. 42 gives "Chat sync error 42".
            default:
                return "Chat sync error " + code;
        }
    }
}
