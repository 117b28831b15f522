/*
 * Runs on a collection's queue: walks the held messages under the collection lock, removes each
 * one created at or before the offset from both the list and its chunks, then reports the removed
 * batch once.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** On a collection's queue: drops the messages at or before the channel's new message offset (hidden ones). */
public class PurgeMessagesTask implements Runnable {
    final ChannelController controller;
    final long offset;

    public PurgeMessagesTask(ChannelController controller, long offset) {
        this.controller = controller;
        this.offset = offset;
    }

    @Override
    public void run() {
        List<BaseMessage> purged = new ArrayList<>();
        synchronized (controller.lock) {
            Iterator<BaseMessage> iterator = controller.messages.iterator();
            while (iterator.hasNext()) {
                BaseMessage message = iterator.next();
                // Inclusive bound: with offset 1000, a message created at 1000 is dropped and one
                // created at 1001 is kept.
                if (message.getCreatedAt() <= offset) {
                    purged.add(message);
                    iterator.remove();
                    controller.chunks.remove(message);
                }
            }
        }
        // The listener is told after the lock is released.
        controller.notifyChanges(purged, ChangeType.REMOVE);
    }
}
