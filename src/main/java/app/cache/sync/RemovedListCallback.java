/*
 * Callback that applies a list of removed messages to a ChannelController and then notifies it,
 * both with ChangeType.REMOVE.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RemovedListCallback implements ResultCallback {
    public final ChannelController controller;

    public RemovedListCallback(ChannelController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object obj) {
        List<BaseMessage> removedList = (List<BaseMessage>) obj;
        ChannelController controller = this.controller;
        Objects.requireNonNull(controller);
        // Each call gets its own copy, so neither can change what the other sees; a null result
        // throws NullPointerException at the first copy.
        controller.applyChanges(new ArrayList<>(removedList), ChangeType.REMOVE);
        controller.notifyChanges(new ArrayList<>(removedList), ChangeType.REMOVE);
    }
}
