package app.cache.sync;

/** Hears the result of a sync-layer job. */
public interface ResultCallback<T> {
    void onResult(T result);
}
