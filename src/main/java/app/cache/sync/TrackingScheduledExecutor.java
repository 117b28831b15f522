/*
 * ScheduledExecutorService that forwards calls to one single-threaded scheduled executor and
 * records each Future it returns from the submit, execute, schedule and invokeAll methods. Every
 * task therefore runs on the same worker thread, one at a time. The futures list is shared state
 * guarded by the executor's own monitor: the track methods are synchronized and the invokeAll
 * overloads lock on this only for the add. Code reading futures should synchronize on the executor
 * as well.
 */
package app.cache.sync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TrackingScheduledExecutor implements ScheduledExecutorService {
    public final ScheduledExecutorService delegate;
    /** The delegate, under the name the resender schedules on. */
    public final ScheduledExecutorService executor;
    /**
     * Read and written only under this executor's lock. Entries stay after their tasks finish.
     */
    public final List<Future<?>> futures = new ArrayList<>();

    public TrackingScheduledExecutor() {
        this.delegate = Executors.newSingleThreadScheduledExecutor();
        this.executor = delegate;
    }

    public final synchronized <T> Future<T> trackFuture(Future<T> future) {
        futures.add(future);
        return future;
    }

    public final synchronized <T> ScheduledFuture<T> trackScheduledFuture(ScheduledFuture<T> future) {
        futures.add(future);
        return future;
    }

    @Override
    public void execute(Runnable command) {
        // This goes through schedule with zero delay instead of delegate.execute, because execute
        // returns no Future to track.
        trackFuture(delegate.schedule(command, 0, TimeUnit.MILLISECONDS));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // invokeAll blocks until all tasks finish and the lock is taken only afterwards, so other
        // threads can keep submitting while it waits.
        List<Future<T>> result = delegate.invokeAll(tasks);
        synchronized (this) {
            futures.addAll(result);
        }
        return result;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
        // invokeAny returns a value rather than futures, so nothing is tracked.
        T result = delegate.invokeAny(tasks);
        return result;
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return trackScheduledFuture(delegate.schedule(command, delay, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return trackScheduledFuture(delegate.scheduleAtFixedRate(command, initialDelay, period, unit));
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return trackScheduledFuture(delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit));
    }

    @Override
    public void shutdown() {
        // Shutdown is delegated; tracked futures are kept in the list and not cancelled here.
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return trackFuture(delegate.submit(task));
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        T result = delegate.invokeAny(tasks, timeout, unit);

        return result;
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return trackScheduledFuture(delegate.schedule(callable, delay, unit));
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return trackFuture(delegate.submit(task, result));
    }

    @Override
    public Future<?> submit(Runnable task) {
        return trackFuture(delegate.submit(task));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        // Futures of tasks cut off by the timeout come back cancelled and are tracked like the
        // rest.
        List<Future<T>> result = delegate.invokeAll(tasks, timeout, unit);
        synchronized (this) {
            futures.addAll(result);
        }
        return result;
    }
}
