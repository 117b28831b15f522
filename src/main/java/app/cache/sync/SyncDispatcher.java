package app.cache.sync;

import com.sendbird.android.SendBirdException;

/**
 * What a message synchronizer's direction threads report to: each thread's listener passes its result on to the
 * synchronizer, which tells the one-shot listeners waiting on that direction.
 */
public abstract class SyncDispatcher {
    public interface SyncListener {
        void onSynced(StatefulThread.State state, SendBirdException e);
    }

    public static void notifyListeners(SyncDispatcher dispatcher, boolean next, StatefulThread.State state, SendBirdException e) {
        MessageSynchronizer.onSynced((MessageSynchronizer) dispatcher, next, state, e);
    }
}
