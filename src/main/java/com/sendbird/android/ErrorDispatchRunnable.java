package com.sendbird.android;

/**
 * Delivers a stored exception, along with its command, to the callback of an
 * ErrorFactory.ErrorBuilder, and does nothing when no callback is set.
 */
public class ErrorDispatchRunnable implements Runnable {
    public final ErrorFactory.ErrorBuilder context;
    public final Exception exception;

    public ErrorDispatchRunnable(ErrorFactory.ErrorBuilder errorBuilder, Exception e) {
        this.context = errorBuilder;
        this.exception = e;
    }

    @Override
    public void run() {
        if (this.context.callback != null) {
            Command.Callback callback = this.context.callback;
            Command command = this.context.command;
            Exception exception = this.exception;
            // A SendBirdException passes through unchanged; any other exception is wrapped with
            // its message and code 800220.
            callback.onResult(command, exception instanceof SendBirdException ? (SendBirdException) exception : new SendBirdException(this.exception.getMessage(), 800220));
        }
    }
}
