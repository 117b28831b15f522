/*
 * Processes one fetch step for a channel's loaded messages, in the direction given by
 * holder.isNext. It selects the temp messages lying on the fetch side of the loaded chunk, looks
 * up the current cached chunk, and fetches a batch from it. On a first load it also fetches from
 * the opposite side to fill the limit. Temp messages are then matched with fetched ones by message
 * id, giving updated, unchanged and removed sets that are written back to the controller.
 * Depending on counts and sync state, the step schedules another fetch, calls fetchNext, or
 * reports completion on the UI thread, and then clears the pending queue on the pending manager's
 * executor. An error, a missing chunk or a failed first fetch ends the step with a final
 * notifyChunkUpdate and a UI-thread callback.
 */
package app.cache.sync;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

public class ChunkFetchRunnable implements Runnable {
    public final ChannelController.ChannelHolder holder;
    /**
     * When non-null, the previous step failed, and run only reports it without fetching.
     */
    public final SendBirdException error;
    public final StatefulThread.State syncState;

    public ChunkFetchRunnable(ChannelController.ChannelHolder holder, SendBirdException error, StatefulThread.State syncState) {
        this.holder = holder;
        this.error = error;
        this.syncState = syncState;
    }

    @Override
    public void run() {
        if (error != null) {
            // The final update is sent with null lists and true, and only then is the callback
            // posted to the UI thread.
            holder.controller.notifyChunkUpdate(holder.isNext, null, null, null, true);

            // Notify callback with exception
            AppConfig.runOnUiThread(new SyncCompleteCallbackRunner(this));
            return;
        }

        final int limit;
        final MessageChunk currentChunk;
        final List<BaseMessage> tempMessages;
        final List<BaseMessage> tempOfTemp = new ArrayList<>();

        tempMessages = holder.controller.tempMessages;

        Logger.debug("chunk size : " + holder.controller.chunks.size() + ", temp size : " + tempMessages.size() + ", isNext : " + holder.isNext);

        // If isNext == true,
        // keep temp messages whose timestamp is not before the last message in holder.
        // If isNext == false,
        // keep temp messages whose timestamp is not after the first message in holder.

        if (holder.controller.chunks.isEmpty()) {
            // With nothing loaded yet, every temp message is kept for matching.
            tempOfTemp.addAll(tempMessages);
        }
        else {
            for (BaseMessage message : tempMessages) {
                if (holder.isNext) {
                    List<BaseMessage> chunks = holder.controller.chunks;
                    // Example for the next direction: if the last loaded message has createdAt
                    // 1000, temp messages at 900, 1000 and 1100 give 1000 and 1100.
                    if (message.getCreatedAt() >= chunks.get(chunks.size() - 1).getCreatedAt()) {
                        tempOfTemp.add(message);
                    }
                }
                else {
                    if (message.getCreatedAt() <= holder.controller.chunks.get(0).getCreatedAt()) {
                        tempOfTemp.add(message);
                    }
                }
            }
        }

        Logger.debug("tempMessages size : " + tempOfTemp.size() + ", temp : " + tempOfTemp + ", remainingCount : " + holder.remainingCount);

        // With nothing to reconcile, the step moves straight on. For example, limit 30 with 50
        // remaining asks fetchNext for 50.
        if (tempOfTemp.size() == 0) {
            holder.controller.fetchNext(holder.isNext, Math.max(holder.limit, holder.remainingCount), syncState, holder.callback);
        }
        else {
            // The chunk is looked up using the controller's start and end timestamps and the sync
            // thread's limit.
            currentChunk = MessageCache.getInstance().channelCache.getCurrentChunk(holder.controller.channel.url, holder.controller.startTs, holder.controller.endTs, holder.controller.syncThread.getLimit(), true);

            if (currentChunk == null) {
                Logger.debug("There is no chunk.");
                holder.controller.notifyChunkUpdate(holder.isNext, null, null, null, true);

                // Notify callback with null handler
                AppConfig.runOnUiThread(new SyncNullCallbackRunner(this));
                return;
            }

            // If neither the first nor the last of tempMessages is contained in currentChunk,
            // those tempMessages are invalid dirty data.
            boolean hasInvalidChunkData = !currentChunk.contains(tempOfTemp.get(0))
                    && !currentChunk.contains(tempOfTemp.get(tempOfTemp.size() - 1));
            // Only when both ends fall outside the chunk is the whole temp set dropped. If either
            // end is inside, all of them are kept for matching.
            if (hasInvalidChunkData) {
                Logger.debug("None in chunk. remainingFetchCount : " + holder.remainingCount);
                holder.controller.deleteMessages(tempOfTemp);

                // Copied because tempOfTemp is cleared two lines below, so the list passed to
                // applyChanges and notifyChanges stays intact.
                final List<BaseMessage> changeLogs = new ArrayList<>(tempOfTemp);
                holder.controller.applyChanges(changeLogs, ChangeType.REMOVE);
                holder.controller.notifyChanges(changeLogs, ChangeType.REMOVE);
                tempOfTemp.clear();
                // When sync has finished, the thread is reset and the fetch is rescheduled instead
                // of continuing. Otherwise the step goes on with an empty temp set, so every
                // fetched message will count as new.
                if (syncState == StatefulThread.State.FINISHED)
                {
                    holder.controller.syncThread.reset();
                    holder.controller.syncThread.scheduleFetch(holder.isNext, holder);
                    return;
                }
            }

            // The limit is at least the temp count so that every kept temp message can be matched.
            // For example, holder.limit 20 with 35 temp messages gives 35.
            limit = Math.max(holder.limit, tempOfTemp.size());

            Logger.debug("isNext : " + holder.isNext + ", current chunk : " + currentChunk + ", limit : " + limit);

            BaseMessage chunkOffset = holder.controller.getOffsetMessage(holder.isNext);
            // No offset message means this is the first load for the controller, and the fetch
            // then starts from endTs.
            boolean isInitialMessages = chunkOffset == null;

            List<BaseMessage> chunkMessages = new ArrayList<>();

            long ts = chunkOffset != null ? chunkOffset.getCreatedAt() : holder.controller.endTs;

            Logger.debug("isNext : " + holder.isNext + ", chunkOffset : " + chunkOffset + ", ts : " + ts + ", isInitialMessages : " + isInitialMessages);

            try {
                // Fetch messages of the chunk
                List<BaseMessage> messagesInChunk = holder.fetchBatch(currentChunk, ts, holder.isNext, limit, isInitialMessages);

                if (messagesInChunk != null) {
                    chunkMessages.addAll(messagesInChunk);
                }

                Logger.debug("isNext : " + holder.isNext + ", messages in chunk : " + (messagesInChunk == null ? -1 : messagesInChunk.size()));

                // This tops up a first load from the other direction. For example, limit 30 with
                // 12 messages returned fetches 18 more. If the first batch was null, all 30 are
                // requested, and the initial flag is passed only in that case.
                if (isInitialMessages && (messagesInChunk == null || messagesInChunk.size() < limit)) {

                    int remainingLimit = limit;
                    if (messagesInChunk != null) {
                        remainingLimit = limit - messagesInChunk.size();
                    }

                    Logger.debug("isNext : " + holder.isNext + ", fetch more from other direction, remainingLimit : " + remainingLimit);

                    try {
                        List<BaseMessage> messages = holder.fetchBatch(currentChunk, ts, !holder.isNext, remainingLimit, messagesInChunk == null);

                        if (messages != null) {
                            chunkMessages.addAll(messages);

                            // Sorted because the two batches come from opposite sides of ts.
                            MessageUtils.sortByTimestamp(chunkMessages);
                        }

                        Logger.debug("isNext : " + holder.isNext + ", messages to the other direction : " + (messages == null ? -1 : messages.size()));
                    }
                    catch (SendBirdException ex) {
                        Logger.error(ex);
                    }
                }

                Logger.debug("isNext : " + holder.isNext + ", total messages in chunk : " + chunkMessages);
            } catch (SendBirdException e) {
                // When the main fetch fails, the step ends with a final update and a failure
                // notifier. Setting chunkMessages to null makes run return early, so the pending
                // clear below is skipped.
                Logger.error(e);

                holder.controller.notifyChunkUpdate(holder.isNext, null, null, null, true);

                AppConfig.runOnUiThread(new FailureNotifier(holder, e));
                chunkMessages = null;
            }

            Logger.debug("chunkMessages : " + (chunkMessages == null ? -1 : chunkMessages.size()) + ", messages : " + chunkMessages);

            if (chunkMessages == null) {
                return;
            }

            int messageCount = chunkMessages.size();
            // This can go below zero when a batch is larger than the remaining count.
            holder.remainingCount -= messageCount;
            // The threshold is capped at 100. For example, limit 150 with 100 messages fetched
            // gives true, and limit 30 with 25 fetched gives false.
            boolean hasFetchedToSyncLimit = messageCount >= Math.min(limit, 100);

            Logger.debug("hasFetchedToSyncLimit : " + hasFetchedToSyncLimit + ", isNext : " + holder.isNext + ", remainingCount : " + holder.remainingCount
                    + ", syncState : " + syncState);
            Logger.debug("inserted : " + chunkMessages.size() + ", tempMessages : " + tempOfTemp.size());

            // An empty batch skips reconciliation and notifications entirely, but the pending
            // clear below still runs.
            if (!chunkMessages.isEmpty()) {
                final List<BaseMessage> removedMessages = new ArrayList<>();
                final List<BaseMessage> updatedMessages = new ArrayList<>();
                final List<BaseMessage> unchangedMessages = new ArrayList<>();

                // Match each temp message with the fetched message of the same message id
                for (BaseMessage tempMessage : tempOfTemp) {
                    boolean found = false;
                    Iterator<BaseMessage> iterator = chunkMessages.iterator();
                    while (iterator.hasNext()) {
                        BaseMessage fetchedMessage = iterator.next();
                        if (tempMessage.getMessageId() != fetchedMessage.getMessageId()) {
                            continue;
                        }
                        if (!tempMessage.equals(fetchedMessage)) {
                            updatedMessages.add(fetchedMessage);
                        } else {
                            unchangedMessages.add(fetchedMessage);
                        }
                        // Removing the matched message ensures that each fetched message pairs
                        // with at most one temp message. Afterwards, chunkMessages holds only the
                        // messages with no temp counterpart.
                        iterator.remove();
                        found = true;
                        break;
                    }
                    // A temp message whose id is absent from the fetched batch is treated as
                    // deleted.
                    if (!found) {
                        removedMessages.add(tempMessage);
                    }
                }

                // The chunk is updated with the new, changed and unchanged messages, and temp
                // messages missing from the server are deleted.
                holder.controller.updateChunk(chunkMessages);
                holder.controller.updateChunk(updatedMessages);
                holder.controller.updateChunk(unchangedMessages);
                holder.controller.deleteMessages(removedMessages);

                // A full batch with more remaining and sync not finished schedules another fetch
                // through the sync thread. A full batch otherwise ends the step, and hasMore tells
                // the caller whether sync had not yet finished.
                if (hasFetchedToSyncLimit) {
                    if (holder.remainingCount > 0 && syncState != StatefulThread.State.FINISHED) {
                        holder.controller.notifyChunkUpdate(holder.isNext, chunkMessages, updatedMessages, removedMessages, false);
                        holder.controller.syncThread.scheduleFetch(holder.isNext, holder);
                    } else {
                        holder.controller.notifyChunkUpdate(holder.isNext, chunkMessages, updatedMessages, removedMessages, true);
                        boolean hasMore = syncState != StatefulThread.State.FINISHED;
                        Logger.debug("finished fetch. hasMore : " + hasMore);
                        AppConfig.runOnUiThread(new FetchFinishedNotifier(holder, hasMore));
                    }
                } else if (holder.remainingCount > 0) {
                    holder.controller.notifyChunkUpdate(holder.isNext, chunkMessages, updatedMessages, removedMessages, false);
                    holder.controller.fetchNext(holder.isNext, Math.max(holder.limit, holder.remainingCount), syncState, holder.callback);
                } else {
                    holder.controller.notifyChunkUpdate(holder.isNext, chunkMessages, updatedMessages, removedMessages, true);
                    AppConfig.runOnUiThread(new FetchCompletedNotifier(holder));
                }
            }

            // Trigger pending queue
            Logger.debug("checkPendingMessages");
            ChannelController controller = holder.controller;
            PendingCheckCallback pendingCallback = new PendingCheckCallback(holder);
            PendingMessageManager pendingManager = (PendingMessageManager) controller.pendingManager;
            Logger.debug("clear");
            // The pending queue is cleared after every step that gets this far, whether or not any
            // messages arrived.
            pendingManager.runOnExecutor(new PendingClearRunnable(pendingManager, pendingCallback, controller));
        }
    }
}
