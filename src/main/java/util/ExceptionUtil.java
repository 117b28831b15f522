package util;

import com.sendbird.android.SendBirdException;

import app.util.ErrorFactory;

/** The sync layer's error wrapping under the name some of its files call it by. */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static SendBirdException wrap(int code, Throwable cause) {
        return ErrorFactory.wrap(code, cause);
    }
}
