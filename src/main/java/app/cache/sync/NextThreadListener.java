package app.cache.sync;

import com.sendbird.android.SendBirdException;

/** The newer-side thread's listener: its results reach the synchronizer's listeners of the next direction. */
public class NextThreadListener implements SyncDispatcher.SyncListener {
    public final SyncDispatcher dispatcher;

    public NextThreadListener(SyncDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onSynced(StatefulThread.State state, SendBirdException e) {
        SyncDispatcher.notifyListeners(dispatcher, true, state, e);
    }
}
