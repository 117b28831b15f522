package app.cache.sync;

/** A fetch step filled its batch and stops here: the holder's callback hears success (hasMore is logged). */
public class FetchFinishedNotifier implements Runnable {
    public final ChannelController.ChannelHolder holder;
    public final boolean hasMore;

    public FetchFinishedNotifier(ChannelController.ChannelHolder holder, boolean hasMore) {
        this.holder = holder;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        logging.Logger.debug("fetch finished, hasMore : " + hasMore);
        if (holder.callback != null) {
            holder.callback.handleResult(true, null);
        }
    }
}
