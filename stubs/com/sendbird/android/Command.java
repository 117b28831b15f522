// Stand-in for the Sendbird chat SDK (not served here): a command of the SDK's connection (the stand-in has no
// connection, so none is sent) and the callback that hears how one went.
package com.sendbird.android;

public class Command {
    public interface Callback {
        void onResult(Command command, SendBirdException e);
    }
}
