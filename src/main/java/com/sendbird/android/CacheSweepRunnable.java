package com.sendbird.android;

import java.util.Objects;

/**
 * Iterates over the listeners map of a ChannelEventRegistry and throws NullPointerException at the
 * first null listener value, changing nothing.
 */
public class CacheSweepRunnable implements Runnable {
    public final ChannelEventRegistry cache;

    public CacheSweepRunnable(ChannelEventRegistry cache, CacheSweepConfig cacheSweepConfig) {
        this.cache = cache;
    }

    @Override
    public void run() {
        for (SendBirdContext.ChannelEventListener listener : this.cache.listeners.values()) {
            Objects.requireNonNull(listener);
        }
    }
}
