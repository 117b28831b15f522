// Stand-in for the Sendbird chat SDK (not served here): the SDK's errors of a failed request or command.
package com.sendbird.android;

public final class ErrorFactory {
    /** A command that failed and the callback to tell. */
    public static final class ErrorBuilder {
        public Command.Callback callback;
        public Command command;
    }

    private ErrorFactory() {
    }

    public static SendBirdException connectionRequired() {
        return new SendBirdException("Connection must be made before you send message.", 800101);
    }
}
