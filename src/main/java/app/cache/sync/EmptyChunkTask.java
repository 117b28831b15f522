package app.cache.sync;

import com.sendbird.android.BaseMessage;

import java.util.Collections;

/**
 * On a pending manager's queue: a fetch found no messages from ts on in a direction, so the unsent messages
 * lying wholly in that stretch never arrived; they are partitioned against the empty chunk and moved to failed.
 */
public class EmptyChunkTask implements Runnable {
    final PendingMessageManager manager;
    final MessageDirections.Direction direction;
    final long ts;

    public EmptyChunkTask(PendingMessageManager manager, MessageDirections.Direction direction, long ts) {
        this.manager = manager;
        this.direction = direction;
        this.ts = ts;
    }

    @Override
    public void run() {
        if (manager.pendingMessages.isEmpty() || direction == MessageDirections.Direction.NONE) {
            return;
        }
        boolean prev = direction == MessageDirections.Direction.PREV || direction == MessageDirections.Direction.BOTH;
        boolean next = direction == MessageDirections.Direction.NEXT || direction == MessageDirections.Direction.BOTH;
        PendingMessageManager.PartitionResult result = PendingMessageManager.partition(manager.pendingMessages.values(),
                Collections.<BaseMessage>emptyList(), prev ? Long.MIN_VALUE : ts, next ? Long.MAX_VALUE : ts);
        PendingMessageManager.resendFailed(manager, result);
    }
}
