package com.sendbird.android;

/**
 * When run, it reports an "Invalid arguments." failure with code 800110 and a null result to the
 * stored listener.
 */
public class InvalidArgumentsRunnable implements Runnable {
    public final BaseChannel.ResultListener listener;

    public InvalidArgumentsRunnable(BaseChannel channel, BaseChannel.ResultListener resultListener) {
        this.listener = resultListener;
    }

    @Override
    public void run() {
        final BaseChannel.ResultListener listener = this.listener;
        final SendBirdException e = new SendBirdException("Invalid arguments.", 800110);
        // If the listener is null, run throws NullPointerException.
        listener.onComplete(null, e);
    }
}
