package app.cache.sync;

/** A fetch got every message it asked for: the holder's callback hears success. */
public class FetchCompletedNotifier implements Runnable {
    public final ChannelController.ChannelHolder holder;

    public FetchCompletedNotifier(ChannelController.ChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.callback != null) {
            holder.callback.handleResult(true, null);
        }
    }
}
