/*
 * Runs BackgroundTasks on one shared fixed pool of ten threads, passing each task the current user
 * id through a UserTask wrapper. The pool is built when InstanceHolder is first used. submit
 * returns a Future, while execute blocks for the result and turns any failure into null.
 */
package app.cache.sync;

import android.text.TextUtils;

import executor.TaskExecutorWrapper;
import logging.Logger;
import app.util.ResourceUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Class TaskRunner is created to balance
 * BackgroundTask executions in multiple worker threads.
 */
public class TaskRunner {

    public final TaskExecutorWrapper executor;

    public static class InstanceHolder {
        public static final TaskRunner instance = new TaskRunner();
    }

    private TaskRunner() {
        this.executor = new TaskExecutorWrapper(Executors.newFixedThreadPool(10));
    }

    // Submit to a worker thread
    public static <T> Future<T> submit(BackgroundTask<T> task) {
        AppConfig.getInstance();
        String userId = AppConfig.userId;
        if (TextUtils.isEmpty(userId)) {
            // With no user id the task never reaches the pool: onComplete runs on the calling
            // thread with the error and submit returns null.
            task.onComplete(null, ResourceUtils.toException(810100));
            return null;
        }

        TaskExecutorWrapper localTaskRunner = InstanceHolder.instance.executor;
        UserTask userTask = new UserTask(task, userId);
        ExecutorService service = (ExecutorService) localTaskRunner.executor;
        if (service == null || service.isShutdown() || service.isTerminated()) {
            // Submitting after the pool has shut down throws; execute catches this, logs it and
            // returns null.
            throw new RuntimeException("Task has been terminated");
        }
        Future<T> future = service.submit(userTask);
        return future;
    }

    public static <T> T execute(BackgroundTask<T> task) {
        try {
            Future<T> result = submit(task);
            // get blocks the caller until the worker finishes, and a null future from the no-user
            // path gives null.
            return result != null ? result.get() : null;
        } catch (Exception e) {
            Logger.e(e);
        }
        return null;
    }
}
