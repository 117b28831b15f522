package com.sendbird.android;

/**
 * Represents an exception related to an operation or a request with SendBird service
 */
public final class SendBirdException extends Exception {
    /**
     * Stays 0 when no code is given.
     */
    public int code = 0;

    /**
     * Constructs a SendBirdException object with message.
     *
     * @param message The description of the error that causes this exception
     */
    public SendBirdException(String message) {
        super(message);
    }

    /**
     * Constructs a SendBirdException object with message and error code.
     *
     * @param message The description of the error that causes this exception
     * @param code SendBird-specific error code
     */
    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * Constructs a SendBirdException object with another exception.
     *
     * @param e The <code>Exception</code> object that occured previously
     */
    public SendBirdException(Exception e) {
        // The wrapped exception is not set as the cause. Only its message is kept, plus its code
        // when it is a SendBirdException; others leave code at 0.
        super(e.getMessage());
        if (e instanceof SendBirdException) {
            this.code = ((SendBirdException) e).code;
        }
    }

    /**
     * Only these two codes count as retryable.
     */
    public boolean isRetryable() {
        return this.code == 400302 ||
                this.code == 400309;
    }

    @Override
    public String toString() {
        return "SendBirdException{" +
                "code=" + code +
                ", message=" + getMessage() +
                '}';
    }
}
