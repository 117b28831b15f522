/*
 * Reports a file message as failed to whichever completion handler was given, without sending
 * anything.
 */
package com.sendbird.android;

public class FailedSendTask implements Runnable {
    public final FileMessage message;
    public final Object handler;

    /**
     * The channel argument is not kept.
     */
    public FailedSendTask(BaseChannel channel, FileMessage message, Object handler) {
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Copying leaves the caller's message untouched; only the copy gets FAILED and code
        // 800101, the same code the exception carries. Handlers of any other type receive nothing.
        FileMessage errorMessage = new FileMessage(this.message.toJson()); // deep copy
        errorMessage.sendingStatus = BaseMessage.SendingStatus.FAILED;
        errorMessage.errorCode = 800101;

        Object handler = this.handler;
        if (handler instanceof BaseChannel.CompletionHandler) {
            ((BaseChannel.CompletionHandler) handler).onResult(errorMessage,
                    new SendBirdException("Connection must be made before you send message.", 800101));
        } else if (handler instanceof BaseChannel.MessageCompletionHandler) {
            ((BaseChannel.MessageCompletionHandler) handler).onResult(errorMessage,
                    new SendBirdException("Connection must be made before you send message.", 800101));
        }
    }
}
