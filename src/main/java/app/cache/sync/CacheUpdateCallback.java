/*
 * Runs once the pending store reports which unsent messages it dropped. It records the partition's
 * failed messages in the manager's failedMessages map and in the collection's failed list, removes
 * the dropped ones from the collection's pending list, and then posts the listener calls to the
 * main thread. It reaches the collection through the manager's context field.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * After unsent messages left the pending store: the ones the chunk showed as sent leave the collection's
 * pending list, the ones that never arrived join its failed list; the listener hears both on the main thread.
 */
public class CacheUpdateCallback implements ResultCallback<List<BaseMessage>> {
    final PendingMessageManager manager;
    final Map<String, BaseMessage> messageMap;
    final PendingMessageManager.PartitionResult partition;

    public CacheUpdateCallback(PendingMessageManager manager, Map<String, BaseMessage> messageMap,
                               PendingMessageManager.PartitionResult partition) {
        this.manager = manager;
        this.messageMap = messageMap;
        this.partition = partition;
    }

    @Override
    public void onResult(final List<BaseMessage> removed) {
        final ChannelController controller = manager.context;
        final List<BaseMessage> failed = new ArrayList<>();
        // Entries with a null message are skipped, so they reach neither the map nor the list;
        // every other one is kept in the manager under its partition key.
        for (Map.Entry<String, BaseMessage> entry : partition.failed.entrySet()) {
            if (entry.getValue() != null) {
                failed.add(entry.getValue());
                manager.failedMessages.put(entry.getKey(),
                        new PendingMessageWrapper(entry.getValue(), Long.MIN_VALUE, Long.MAX_VALUE));
            }
        }
        // Both lists change under the collection's lock, the same one its own methods hold when
        // they touch these lists.
        synchronized (controller.lock) {
            controller.pendingMessages.removeAll(removed);
            controller.failedMessages.addAll(failed);
        }
        // The listener is read only when the posted runnable runs, so a listener cleared in the
        // meantime hears nothing, and an empty list sends no event.
        AppConfig.post(new Runnable() {
            @Override
            public void run() {
                MessageCollectionHandler handler = controller.listener;
                if (handler == null) {
                    return;
                }
                if (!removed.isEmpty()) {
                    handler.onPendingMessageEvent(controller, removed, ChangeType.REMOVE);
                }
                if (!failed.isEmpty()) {
                    handler.onFailedMessageEvent(controller, failed, ChangeType.INSERT, null);
                }
            }
        });
    }
}
