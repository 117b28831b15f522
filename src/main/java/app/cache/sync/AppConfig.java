package app.cache.sync;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The sync layer's settings and threads: the signed-in chat user (userId; BackgroundTasks run only while it is
 * set), the pause flag, the resend policy, and the main-thread / background posting the tasks use.
 */
public class AppConfig {
    public static String userId;
    public static AppConfig instance;

    public final ResendPolicy resendPolicy = new ResendPolicy();
    public volatile boolean paused;

    static final ExecutorService background = Executors.newCachedThreadPool();
    static Handler mainHandler;

    public static class ResendPolicy {
        public int maxRetryCount = 3;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Sets the sync layer up for a signed-in chat user. */
    public static synchronized void setup(String chatUserId) {
        getInstance();
        userId = chatUserId;
    }

    public boolean isPaused() { return paused; }

    /** Forgets the user: tasks stop running until the next setup. */
    public static synchronized void resetSync() {
        userId = null;
    }

    public static void runOnMainThread(Runnable runnable) { post(runnable); }

    public static void runOnUiThread(Runnable runnable) { post(runnable); }

    public static void post(Runnable runnable) {
        synchronized (AppConfig.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    public static void execute(Runnable runnable) { background.execute(runnable); }
}
