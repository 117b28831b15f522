// Stand-in for the Sendbird chat SDK (not served here): an API request of the SDK: call() makes it on the
// thread that runs the task, and its result (or failure) goes to onResult on the main thread.
package com.sendbird.android;

import java.util.concurrent.Callable;

public abstract class RequestTask implements Callable<Object>, Runnable {
    /** The result or the failure (result null); onComplete unless a task hears it here. */
    public void onResult(Object result, SendBirdException e) {
        onComplete(result, e);
    }

    public void onComplete(Object result, SendBirdException e) {
    }

    @Override
    public void run() {
        Object result = null;
        SendBirdException error = null;
        try {
            result = call();
        } catch (SendBirdException e) {
            error = e;
        } catch (Exception e) {
            error = new SendBirdException(e.getMessage(), 800220);
        }
        post(result, error);
    }

    void post(final Object result, final SendBirdException error) {
        SendBird.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                onResult(result, error);
            }
        });
    }
}
