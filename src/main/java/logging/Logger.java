/*
 * Routes the logging calls through one print helper that writes to Timber with a tag and an
 * Android log priority. The static methods use DEFAULT_TAG, while Tagged instances carry their own
 * tag. Many methods are aliases for the same call. The text reaches Timber as the argument of a
 * "%s" pattern, so percent signs in an already built message are not read as format specifiers.
 */
package logging;

import timber.log.Timber;

/**
 * The chat layers' logger (the sync layer and the chat SDK pieces call it under several names). It writes
 * through Timber, under the tag "SyncManager" unless one is given; format arguments follow String.format.
 */
public final class Logger {
    public enum Tag { DEFAULT }

    static final String DEFAULT_TAG = "SyncManager";

    private Logger() {
    }

    /** A logger that writes under its own tag. */
    public static final class Tagged {
        final String tag;

        /**
         * Package-private, so callers outside the package get instances only from forTag or tag.
         */
        Tagged(String tag) {
            this.tag = tag;
        }

        public void debug(String message) { print(tag, android.util.Log.DEBUG, message); }
        public void d(String message) { print(tag, android.util.Log.DEBUG, message); }
        public void log(String message) { print(tag, android.util.Log.DEBUG, message); }
        public void info(String message) { print(tag, android.util.Log.INFO, message); }
        public void error(String message) { print(tag, android.util.Log.ERROR, message); }
    }

    public static Tagged forTag(String tag) { return new Tagged(tag); }
    public static Tagged tag(String tag) { return new Tagged(tag); }

    public static void d(String message) { print(DEFAULT_TAG, android.util.Log.DEBUG, message); }
    public static void debug(String format, Object... args) { print(DEFAULT_TAG, android.util.Log.DEBUG, format(format, args)); }
    public static void debugFormat(String format, Object... args) { debug(format, args); }
    public static void info(String format, Object... args) { print(DEFAULT_TAG, android.util.Log.INFO, format(format, args)); }
    public static void log(String message) { print(DEFAULT_TAG, android.util.Log.DEBUG, message); }
    public static void log(int priority, String message) { print(DEFAULT_TAG, priority, message); }
    public static void logFormat(int priority, String format, Object... args) { print(DEFAULT_TAG, priority, format(format, args)); }
    /**
     * The Tag argument is ignored, and this overload always logs under DEFAULT_TAG.
     */
    public static void print(Tag tag, int priority, String message) { print(DEFAULT_TAG, priority, message); }

    /**
     * The Throwable overloads hand the exception straight to Timber, which logs its stack trace,
     * and they do not pass through print.
     */
    public static void e(Throwable throwable) { Timber.tag(DEFAULT_TAG).e(throwable); }
    public static void error(Throwable throwable) { Timber.tag(DEFAULT_TAG).e(throwable); }
    public static void error(String format, Object... args) { print(DEFAULT_TAG, android.util.Log.ERROR, format(format, args)); }
    public static void exception(Throwable throwable) { Timber.tag(DEFAULT_TAG).e(throwable); }
    public static void warn(Throwable throwable) { Timber.tag(DEFAULT_TAG).w(throwable); }
    public static void warn(String format, Object... args) { print(DEFAULT_TAG, android.util.Log.WARN, format(format, args)); }

    static String format(String format, Object... args) {
        // With no arguments the text is returned untouched and never reaches String.format, so
        // debug("50%") prints 50% and does not fail on the lone percent sign.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    static void print(String tag, int priority, String message) {
        Timber.tag(tag).log(priority, "%s", message);
    }
}
