package app.cache.sync;

import com.sendbird.android.SendBirdException;

import java.util.concurrent.Callable;

import logging.Logger;

/** A BackgroundTask bound to a user id: runs the work, then the result hook once, with the error if it failed. */
public class UserTask<T> implements Callable<T> {
    public final BackgroundTask<T> task;
    public final String userId;

    public UserTask(BackgroundTask<T> task, String userId) {
        this.task = task;
        this.userId = userId;
    }

    @Override
    public T call() {
        T result = null;
        SendBirdException error = null;
        try {
            result = task.doInBackground(userId);
        } catch (SendBirdException e) {
            error = e;
        } catch (Exception e) {
            Logger.error(e);
            error = new SendBirdException(e);
        }
        task.onComplete(result, error);
        return result;
    }
}
