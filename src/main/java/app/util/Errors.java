package app.util;

import com.sendbird.android.SendBirdException;

/** The sync layer's error wrapping under the name some of its files call it by. */
public final class Errors {
    private Errors() {
    }

    public static SendBirdException wrap(int code, Throwable cause) {
        return ErrorFactory.wrap(code, cause);
    }
}
