/*
 * Queues failed channel messages and resends them one at a time from a single scheduled task,
 * backing off between attempts. add records each message key in pendingRequestIds so a message is
 * queued only once, then resendMessage cancels any outstanding task and schedules a ResendTask
 * after resendDelay. Each ResendTask run takes the head of pendingMessages and resends it through
 * the channel. Its handler removes or keeps that message, adjusts resendDelay and calls
 * resendOrReset, which schedules the next run or resets the retry state once the queue is empty.
 * When retryCount passes the configured maximum, every pending message moves to exhaustedMessages
 * and the cache is told the resend failed.
 */
package app.cache.sync;

import com.sendbird.android.Member;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.Sender;
import com.sendbird.android.BaseChannel;
import app.util.ErrorFactory;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Resends the pending messages of a channel with a growing delay.
 */
public class MessageResender {
    /**
     * Milliseconds to wait before the next ResendTask run. It starts at 0, grows by 2000 after
     * each ordinary failure up to 10000, and returns to 0 on success or reset.
     */
    public final AtomicLong resendDelay;
    /**
     * Runs since the last success or reset, compared against resendPolicy.maxRetryCount at the
     * start of each run.
     */
    public final AtomicInteger retryCount;
    public final AtomicInteger counter;

    public final AtomicBoolean active;
    /**
     * True while a send is in flight. add calls resendMessage only when this is false, so new
     * arrivals do not replace the task of a send that is awaiting its handler.
     */
    public final AtomicBoolean resending;
    /**
     * Channel whose resendUserMessage carries the resends; a queued message whose channel URL
     * differs from it is failed with 800110 instead of being sent.
     */
    public GroupChannel channel;

    /**
     * Messages waiting to be resent, head first; each run sends only the head. Changes from add,
     * removeMessages and the task are made under resendLock.
     */
    public final List<BaseMessage> pendingMessages;
    /**
     * Messages that outlived the retry limit. Their keys stay in pendingRequestIds, so add ignores
     * them until removeMessage drops them.
     */
    public final List<BaseMessage> exhaustedMessages;
    /**
     * Keys of every message in either list. The boolean result of its add is what stops a key from
     * being queued twice.
     */
    public Set<String> pendingRequestIds;

    /**
     * Holds the futures of scheduled ResendTasks so cancelScheduledTasks can cancel them; once it
     * is shut down, resendMessage schedules nothing.
     */
    public final TrackingScheduledExecutor scheduledTasks;
    public final Object resendLock = new Object();

    /**
     * Starts with empty queues, zero delay and retry count, and resending false; nothing is
     * scheduled until add is called.
     */
    public MessageResender(GroupChannel channel) {
        this.channel = channel;

        pendingMessages = new ArrayList<>();
        exhaustedMessages = new ArrayList<>();
        pendingRequestIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
        resendDelay = new AtomicLong();
        retryCount = new AtomicInteger();
        counter = new AtomicInteger(1);
        active = new AtomicBoolean(true);
        resending = new AtomicBoolean(false);
        scheduledTasks = new TrackingScheduledExecutor();
    }

    /**
     * Used when the queue drains or retries run out, so the next add starts with no delay and a
     * full retry budget; both lists are left untouched.
     */
    public static void resetRetryState(MessageResender resender) {
        resender.resendDelay.set(0);
        resender.retryCount.set(0);
        resender.resending.set(false);
    }

    /**
     * cancel(false) lets a task that is already running finish. The executor's monitor is held
     * while its futures are cancelled and cleared.
     */
    public final synchronized void cancelScheduledTasks() {
        TrackingScheduledExecutor tasks = scheduledTasks;
        synchronized (tasks) {
            for (Future future : tasks.futures) {
                future.cancel(false);
            }
            tasks.futures.clear();
        }
    }

    /**
     * Removes the first message with this key, looking in pendingMessages before
     * exhaustedMessages, and drops the key from the set. It takes no lock itself; every caller in
     * this class wraps it in resendLock.
     */
    public final void removeMessage(String messageKey) {
        if (messageKey == null || messageKey.isEmpty()) {
            return;
        }
        // Keys that were never queued return here without scanning either list.
        if (!pendingRequestIds.contains(messageKey)) {
            return;
        }
        for (int i = 0; i < pendingMessages.size(); i++) {
            String reqId = MessageUtils.getMessageKey(pendingMessages.get(i));
            if (messageKey.equals(reqId)) {
                pendingMessages.remove(i);
                pendingRequestIds.remove(messageKey);
                return;
            }
        }
        for (int i = 0; i < exhaustedMessages.size(); i++) {
            String reqId = MessageUtils.getMessageKey(exhaustedMessages.get(i));
            if (messageKey.equals(reqId)) {
                exhaustedMessages.remove(i);
                pendingRequestIds.remove(messageKey);
                return;
            }
        }
    }

    /** Queues a failed message to be sent again (once) and starts a resend cycle unless one is running. */
    public void add(BaseMessage message) {
        synchronized (resendLock) {
            // A duplicate key, for example a second add of the same failed message, returns here:
            // it is neither queued twice nor allowed to start a new cycle.
            if (!pendingRequestIds.add(MessageUtils.getMessageKey(message))) {
                return;
            }
            pendingMessages.add(message);
        }
        // When no send is in flight, resendMessage replaces any scheduled task with one that runs
        // after the current resendDelay.
        if (!resending.get()) {
            resendMessage();
        }
    }

    /**
     * A null list is ignored, and all keys are removed under a single hold of resendLock.
     */
    public void removeMessages(List<String> requestIds) {
        if (requestIds == null) {
            return;
        }

        synchronized (resendLock) {
            for (String requestId : requestIds) {
                removeMessage(requestId);
            }
        }
    }

    /**
     * Synchronized so that cancelling and scheduling happen as one step; cancelling first leaves
     * at most one task scheduled from here.
     */
    public final synchronized void resendMessage() {
        Logger.debug("resendMessage. delay : " + resendDelay.get());
        cancelScheduledTasks();
        // A resender whose collection was disposed (its executor shut down) sends nothing more.
        if (scheduledTasks.isShutdown()) {
            return;
        }
        scheduledTasks.trackScheduledFuture(
                scheduledTasks.executor.schedule(new ResendTask(), resendDelay.get(), TimeUnit.MILLISECONDS));
    }

    /**
     * Makes one attempt on the head message. The handler, or a background result, then chains the
     * next attempt through resendOrReset or resendMessage.
     */
    public class ResendTask extends TimerTask {
        @Override
        public void run() {
            // An empty queue ends the cycle: the state is reset and nothing is scheduled.
            if (pendingMessages.size() == 0) {
                resetRetryState(getOuter());
                return;
            }

            // Incremented before the check. With maxRetryCount 3, runs 1 to 3 send and run 4 moves
            // the whole queue to exhaustedMessages.
            int retryCount = MessageResender.this.retryCount.incrementAndGet();
            Logger.info("[resendingMessageRunnable] run(). retryCount : " + retryCount);

            if (retryCount > AppConfig.getInstance().resendPolicy.maxRetryCount) {
                // The copy is taken under the lock so that the cache update made after the lock is
                // released sees a fixed list.
                List<BaseMessage> messages = new ArrayList<>();
                synchronized (resendLock) {
                    messages.addAll(pendingMessages);
                    exhaustedMessages.addAll(pendingMessages);

                    pendingMessages.clear();
                }
                MessageCache.getInstance().updateMessages(channel.getUrl(), messages, RemoveReason.UPDATE_RESEND_FAILED);
                resetRetryState(MessageResender.this);
                return;
            }

            resending.set(true);

            // Casts the head to UserMessage; a head of any other type throws ClassCastException here.
            final UserMessage message = (UserMessage) pendingMessages.get(0);
            // The head is applicable when isVersionAtLeast returns false or its status is FAILED.
            // If the check throws, the message is treated as applicable.
            boolean isApplicable = false;
            try {
                isApplicable = message != null && (!MessageUtils.isVersionAtLeast("3.0.121")
                        || message.getSendingStatus() == BaseMessage.SendingStatus.FAILED);
            } catch (Throwable e) {
                Logger.error(e);
                isApplicable = true;
            }

            if (isApplicable) {
                final int restoredPendingErrorCode = 800400;
                final GroupChannel targetChannel = channel;

                // One send has four outcomes: error 800110 drops the message, an error with
                // message error code 800400 and a returned copy stores that copy and backs off,
                // any other error backs off, and success removes the message and resets the
                // counters.
                final BaseChannel.SendUserMessageHandler sendMessageHandler = new BaseChannel.SendUserMessageHandler() {
                    @Override
                    public void onSent(final UserMessage completedMessage, SendBirdException e) {
                        if (e != null) {
                            Logger.debugFormat("resendUserMessage: message=%s, e=%s", message, e);

                            // The message leaves the queue, and cache entries for its stored keys
                            // are removed in the background. resendDelay is not raised, so the
                            // next head is tried after the current delay.
                            if (e.code == 800110) {
                                synchronized (resendLock) {
                                    removeMessage(MessageUtils.getMessageKey(message));
                                }

                                TaskRunner.submit(new BackgroundTask() {
                                    @Override
                                    public Object doInBackground(String threadId) throws Exception {
                                        return MessageDao.getInstance().findMessageKeys(threadId, message);
                                    }

                                    @Override
                                    public void onResult(Object returnValue, SendBirdException e) {
                                        List<String> messageKeys = (List<String>) returnValue;
                                        if (messageKeys != null) {
                                            MessageCache.getInstance().removeMessages(message.getChannelUrl(), messageKeys, RemoveReason.REMOVE_UNKNOWN);
                                        }
                                    }
                                });
                                // resending is cleared before resendOrReset so that later adds can
                                // trigger resendMessage again.
                                resending.set(false);
                                resendOrReset(ResendTask.this);
                                return;
                            }

                            // Tests the message's own getErrorCode(), not the error's code. The returned
                            // copy is stored before backing off.
                            if (restoredPendingErrorCode == message.getErrorCode() && completedMessage != null) {
                                synchronized (resendLock) {
                                    removeMessage(MessageUtils.getMessageKey(message));
                                }
                                TaskRunner.submit(new BackgroundTask() {
                                    @Override
                                    public Object doInBackground(String threadId) throws Exception {
                                        MessageDao.getInstance().saveMessages(threadId, channel.getUrl(), Arrays.asList(new UserMessage[]{completedMessage}));
                                        return null;
                                    }

                                    @Override
                                    public void onResult(Object returnValue, SendBirdException e) {
                                        resending.set(false);

                                        // Back off by 2s per failure, up to 10s.
                                        resendDelay.set(Math.min(resendDelay.addAndGet(2000L), 10000L));
                                        resendOrReset(ResendTask.this);
                                    }
                                });
                            } else {
                                // The message stays at the head, so the next run retries it after
                                // the longer delay.
                                resending.set(false);

                                resendDelay.set(Math.min(resendDelay.addAndGet(2000L), 10000L));
                                resendOrReset(ResendTask.this);
                            }
                        } else {
                            // On success the message is removed from the queue.
                            synchronized (resendLock) {
                                removeMessage(MessageUtils.getMessageKey(message));
                            }

                            // Resetting both counters lets the next head be sent with no wait and
                            // a full retry budget.
                            resendDelay.set(0L);
                            MessageResender.this.retryCount.set(0);

                            // The keys are found before completedMessage is saved. onResult
                            // removes those keys from the cache and then inserts completedMessage.
                            TaskRunner.submit(new BackgroundTask() {
                                @Override
                                public Object doInBackground(String threadId) throws Exception {
                                    List<String> messageKeys = MessageDao.getInstance().findMessageKeys(threadId, message);
                                    ChannelDatabase.getInstance().saveMessages(threadId, Collections.singletonList(completedMessage), true);
                                    return messageKeys;
                                }

                                @Override
                                public void onResult(Object returnValue, SendBirdException e) {
                                    List<String> messageKeys = (List<String>) returnValue;
                                    if (messageKeys != null) {
                                        MessageCache.getInstance().removeMessages(completedMessage.getChannelUrl(), messageKeys, RemoveReason.REMOVE_RESEND_SUCCEEDED);
                                        MessageCache.getInstance().insertMessage(completedMessage.getChannelUrl(), completedMessage);
                                    }
                                    // This runs whether or not keys were found, so the cycle
                                    // continues either way.
                                    resendOrReset(ResendTask.this);
                                }
                            });
                        }
                    }
                };

                // Resend through the channel when the message state allows it.
                if (message != null && message.getMessageId() <= 0L) {
                    BaseMessage.SendingStatus status = message.getSendingStatus();
                    boolean resendable;
                    // A CANCELED message is always resendable. A FAILED one is resendable only
                    // when isResendable() accepts its error code.
                    if (status != BaseMessage.SendingStatus.CANCELED) {
                        resendable = status == BaseMessage.SendingStatus.FAILED && message.isResendable();
                    } else {
                        resendable = true;
                    }
                    if (resendable) {
                        // When getSender() is null, the sender is filled from the channel before sending, and the
                        // operator flag then follows from whether getSender() has the OPERATOR role.
                        if (message.getSender() == null) {
                            message.setSender(SendBird.getCurrentUser(), targetChannel.getMyRole());
                            if (message.getSender() != null) {
                                Logger.debug("operator message : " + (message.getSender().getRole() == Member.Role.OPERATOR));
                            }
                        }
                        // A message whose getChannelUrl() differs from the channel's getUrl() is failed with 800110
                        // on SendBird.runOnUIThread instead of being sent through this channel.
                        if (!targetChannel.getUrl().equals(message.getChannelUrl())) {
                            SendBird.runOnUIThread(() -> sendMessageHandler.onSent(null, ErrorFactory.create(800110)));
                            return;
                        }
                        targetChannel.resendUserMessage(message, sendMessageHandler);
                        return;
                    }
                }
                // Messages with getMessageId() > 0 or a state that is not resendable fail the same way.
                SendBird.runOnUIThread(() -> sendMessageHandler.onSent(null, ErrorFactory.create(800110)));
            } else {
                synchronized (resendLock) {
                    // A non-applicable head is dropped from the queue and from the key set, then
                    // the next run is scheduled with the current delay; retryCount keeps its
                    // increment.
                    Logger.debug("removing : " + pendingMessages.get(0));
                    pendingRequestIds.remove(MessageUtils.getMessageKey(pendingMessages.remove(0)));
                }

                resendMessage();
            }
        }

        private MessageResender getOuter() {
            return MessageResender.this;
        }

        /**
         * Reset when the queue is empty, otherwise schedule the next run.
         */
        public static void resendOrReset(ResendTask task) {
            if (task.getOuter().pendingMessages.size() == 0) {
                resetRetryState(task.getOuter());
            } else {
                task.getOuter().resendMessage();
            }
        }
    }
}
