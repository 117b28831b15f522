/*
 * Releases a thread waiting on the owner's ResultHolder, storing null in the slot where
 * ResultCountdownTask stores an error.
 */
package com.sendbird.android;

public class ResultCountdownAltTask implements Runnable {
    public final WaiterWrapper waiter;

    public ResultCountdownAltTask(WaiterWrapper waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        // With no holder, nothing is signalled.
        WaiterOwner owner = (WaiterOwner) waiter.owner;
        ResultHolder holder = (ResultHolder) owner.outer.holder;

        if (holder != null) {
            holder.value.set(null);
            holder.latch.countDown();
        }
    }
}
