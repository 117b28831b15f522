package com.sendbird.android;

public class ResultCountdownTask implements Runnable {
    public final WaiterWrapper waiter;
    public final SendBirdException error;

    public ResultCountdownTask(WaiterWrapper waiter, SendBirdException error) {
        this.waiter = waiter;
        this.error = error;
    }

    @Override
    public void run() {
        WaiterOwner owner = (WaiterOwner) waiter.owner;
        ResultHolder holder = (ResultHolder) owner.outer.holder;

        if (holder != null) {
            // The waiter gets the error. Setting it before countDown lets the released thread
            // read it; with no holder nothing is signalled.
            holder.value.set(error);
            holder.latch.countDown();
        }
    }
}
