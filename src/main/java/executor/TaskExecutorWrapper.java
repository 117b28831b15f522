package executor;

import java.util.concurrent.Executor;

/**
 * Holds the executor that the sync layer's TaskRunner submits its background tasks to.
 */
public class TaskExecutorWrapper {
    public final Executor executor;

    public TaskExecutorWrapper(Executor executor) {
        this.executor = executor;
    }
}
