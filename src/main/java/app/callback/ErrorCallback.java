package app.callback;

import com.sendbird.android.SendBirdException;

/** Hears the error a request of the chat sync layer ended with. */
public interface ErrorCallback {
    void onError(SendBirdException e);
}
