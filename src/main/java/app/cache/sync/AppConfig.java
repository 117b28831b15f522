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

    /**
     * Sets the sync layer up for a signed-in chat user: the message cache and the channel event manager (which
     * hear the SDK's events for every collection) are made once, and the stored chunks and channels read in.
     */
    public static synchronized void setup(String chatUserId) {
        getInstance();
        userId = chatUserId;
        if (MessageCache.instance == null) {
            MessageCache.instance = new MessageCache();
        }
        if (ChannelEventManager.instance == null) {
            ChannelEventManager.instance = new ChannelEventManager();
        }
        MessageCache.instance.pendingQueue.loadFromDatabase(chatUserId);
        ChannelEventManager.instance.offsetCache.loadFromDatabase(chatUserId);
    }

    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    /** Starts syncing afresh (after the app was away unpaused): the change logs are pulled again. */
    public void resetSync() {
        ChannelChangeLogSyncManager.getInstance().syncing = false;
    }

    /** Forgets the user (logout): tasks stop running until the next setup. */
    public static synchronized void clearUser() {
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
