// Stand-in for the Sendbird chat SDK (not served here): the SDK's internal context as its tasks read it: whether
// init ran, the current user, and the listeners of its internal events.
package com.sendbird.android;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SendBirdContext {
    /** A public handler an SDK task reports to (e.g. SendBird.RegisterPushTokenWithStatusHandler). */
    public interface RequestCallback {
    }

    /** Hears a channel's meta data (the group calls) and meta counters (the open calls); SendBird.ChannelHandler is one. */
    public interface ChannelEventListener {
        void onGroupChannelsAdded(BaseChannel channel, Map<String, String> created);
        void onGroupChannelsUpdated(BaseChannel channel, Map<String, String> updated);
        void onGroupChannelsDeleted(BaseChannel channel, List<String> deletedKeys);
        void onOpenChannelsAdded(BaseChannel channel, Map<String, Integer> created);
        void onOpenChannelsUpdated(BaseChannel channel, Map<String, Integer> updated);
        void onOpenChannelsDeleted(BaseChannel channel, List<String> deletedKeys);
    }

    /** Hears a list of channels that changed together. */
    public interface ConnectionListener {
        void onListChanged(List<BaseChannel> channels);
    }

    /** Set once SendBird.init has run with an app id. */
    public static volatile boolean initialized;

    private static final SendBirdContext INSTANCE = new SendBirdContext();

    public final Map<String, ConnectionListener> connectionListeners = new ConcurrentHashMap<>();

    private SendBirdContext() {
    }

    public static SendBirdContext getInstance() { return INSTANCE; }

    public static User getCurrentUser() { return SendBird.getCurrentUser(); }
}
