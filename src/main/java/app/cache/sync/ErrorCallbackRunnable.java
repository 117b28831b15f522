/*
 * Runnable that reports a fixed error built by ErrorFactory to an ErrorCallback, and does nothing
 * when the callback is null.
 */
package app.cache.sync;

import app.callback.ErrorCallback;
import app.util.ErrorFactory;

public final class ErrorCallbackRunnable implements Runnable {
    public final ErrorCallback callback;

    public ErrorCallbackRunnable(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(ErrorFactory.create(810300));
        }
    }
}
