package app.cache.sync;

import com.sendbird.android.SendBirdException;

/**
 * Work that TaskRunner runs on a worker thread for the signed-in user, then hands its result (or error) back.
 * The tasks name the work hook doInBackground, execute or run, and the result hook onComplete, onResult or
 * onPostExecute: the runner calls doInBackground and onComplete, and each name passes on to the next, so a task
 * overrides whichever pair it uses.
 */
public abstract class BackgroundTask<T> {
    public T doInBackground(String userId) throws Exception { return execute(userId); }

    public T execute(String userId) throws Exception { return run(userId); }

    public T run(String userId) throws Exception { return null; }

    public void onComplete(T result, SendBirdException e) { onResult(result, e); }

    public void onResult(T result, SendBirdException e) { onPostExecute(result, e); }

    public void onPostExecute(T result, SendBirdException e) {
    }
}
