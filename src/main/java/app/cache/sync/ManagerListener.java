/*
 * Forwards each onSynced state and error to SyncDispatcher.notifyListeners for its dispatcher,
 * always passing false as the flag.
 */
package app.cache.sync;

import com.sendbird.android.SendBirdException;

public class ManagerListener implements SyncDispatcher.SyncListener {

    public final SyncDispatcher dispatcher;


    public ManagerListener(final SyncDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }


    @Override
    public void onSynced(final StatefulThread.State state, final SendBirdException e) {
        SyncDispatcher.notifyListeners(dispatcher, false, state, e);
    }

}
