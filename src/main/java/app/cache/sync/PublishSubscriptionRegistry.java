/*
 * Process-wide registry, created lazily by getInstance, that holds background channel syncs by key
 * and lists of subscribers waiting for a publish by identifier. PublishTask takes a subscriber
 * list out when it publishes. buildKey turns a channel list query into a string key.
 */
package app.cache.sync;

import com.sendbird.android.SendBirdException;
import com.sendbird.android.GroupChannelListQuery;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PublishSubscriptionRegistry {
    public static PublishSubscriptionRegistry instance;
    public final Map<String, ChannelSyncManager> subscriptionsById = new ConcurrentHashMap<>();
    public final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();
    /** The background syncs by key (subscriptionsById under the name Main resumes them by). */
    public final Map<String, ChannelSyncManager> subscriptions = subscriptionsById;

    public interface PublishListener {
        void onPublish(SendBirdException error);
    }

    /**
     * Inner non-static class, so it can only be created through a registry instance.
     */
    public class Subscriber {
        public ChannelHandler owner;
        public PublishListener listener;

        public Subscriber(ChannelHandler owner, PublishListener listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    public final String buildKey(GroupChannelListQuery key) {
        // The key is the joined custom types, the include-empty flag and the sort index, separated
        // by underscores. Queries that agree on these three values share a key whatever their
        // other settings.
        return MessageUtils.joinKeys(key.getCustomTypesFilter()) + "_" + key.isIncludeEmpty() + "_" +
                MessageUtils.toSortIndex(key.getOrder());
    }

    /**
     * Synchronized so concurrent first calls create only one registry.
     */
    public static synchronized PublishSubscriptionRegistry getInstance() {
        if (instance == null) {
            instance = new PublishSubscriptionRegistry();
        }

        return instance;
    }
}
