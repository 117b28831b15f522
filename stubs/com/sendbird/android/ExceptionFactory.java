// Stand-in for the Sendbird chat SDK (not served here): the error of a request made with no user connected.
package com.sendbird.android;

public final class ExceptionFactory {
    private ExceptionFactory() {
    }

    public static SendBirdException noCurrentUser() {
        return new SendBirdException("Connection must be made.", 800101);
    }
}
