package app.report;

import logging.Logger;

/** Reports a caught failure that the app goes on after (to the log). */
public final class CrashReporter {
    private CrashReporter() {
    }

    public static void report(Throwable e) {
        Logger.error(e);
    }

    public static void logException(Throwable e) {
        Logger.error(e);
    }
}
