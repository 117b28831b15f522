package app.cache.sync;

/** A fetch step filled its batch and stops here: the holder's callback hears success (hasMore is logged). */
public class FetchFinishedNotifier extends FetchCompletedNotifier {
    public final boolean hasMore;

    public FetchFinishedNotifier(ChannelController.ChannelHolder holder, boolean hasMore) {
        super(holder);
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        logging.Logger.debug("fetch finished, hasMore : " + hasMore);
        super.run();
    }
}
