/*
 * Runs when a controller's channel is removed: it empties the pending and failed maps, stops the
 * manager's scheduler and worker, queues a ClearCacheTask, clears the controller cache, then posts
 * a step that reads the holder.
 */
package app.cache.sync;

import com.sendbird.android.GroupChannel;

import app.collection.ChannelHolder;
import logging.Logger;

import java.util.Objects;

public class ChannelRemovedTask implements Runnable {
    public final ChannelController controller;

    public ChannelRemovedTask(ChannelController channelController) {
        this.controller = channelController;
    }

    @Override
    public void run() {
        Logger.debug("onChannelRemoved - running");
        controller.pendingMessages.clear();
        controller.failedMessages.clear();

        PendingMessageManager pendingManager = (PendingMessageManager) controller.pendingManager;
        Objects.requireNonNull(pendingManager);
        Logger.debug("onChannelRemoved");
        synchronized (pendingManager.syncLock) {
            // Shut down under syncLock, the lock MessageEnqueueTask holds while checking
            // isShutdown and scheduling, so no new delayed write is scheduled afterwards.
            pendingManager.scheduler.shutdown();
        }

        // With initialized set, delayed writes already scheduled by MessageEnqueueTask release the
        // queue lock and return false without storing a row.
        pendingManager.initialized.set(true);
        pendingManager.runOnQueue(new ClearCacheTask(pendingManager));

        synchronized (pendingManager.pendingLock) {
            pendingManager.worker.shutdown();
        }

        synchronized (controller.lock) {
            controller.cache.clear();
        }

        AppConfig.post(new Runnable() {
            @Override
            public void run() {
                ChannelHolder holder = controller.holder;
                if (holder != null) {
                    GroupChannel channel = controller.channel;
                    Objects.requireNonNull(holder);
                }
            }

        });
    }
}
