package app.collection;

import app.cache.sync.ChannelController;

/** A page load a message collection has under way: which way, how many are still wanted, who hears the end. */
public class ChannelHolder {
    public final ChannelController controller;
    public final boolean isNext;
    public final int limit;
    public int remainingCount;
    public final ChannelController.ResultHandler callback;

    public ChannelHolder(ChannelController controller, boolean isNext, int limit, ChannelController.ResultHandler callback) {
        this.controller = controller;
        this.isNext = isNext;
        this.limit = limit;
        this.remainingCount = limit;
        this.callback = callback;
    }
}
