package app.cache.sync;

/**
 * How far a message collection's loading got in each direction: RUNNING while a page loads, FINISHED once the
 * collection reaches the end (oldest or newest message), PAUSED in between; the page size it loads by.
 */
public class SyncThread {
    public static final int PAGE_SIZE = 20;
    final ChannelController controller;

    public SyncThread(ChannelController controller) {
        this.controller = controller;
    }

    public int getLimit() { return PAGE_SIZE; }

    public StatefulThread.State getState(boolean next) {
        if (next ? controller.nextLoading : controller.prevLoading) {
            return StatefulThread.State.RUNNING;
        }
        boolean more = next ? controller.hasNext : controller.hasPrevious;
        return more ? StatefulThread.State.PAUSED : StatefulThread.State.FINISHED;
    }
}
