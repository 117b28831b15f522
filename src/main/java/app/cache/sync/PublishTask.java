/*
 * Listener that, on publish, takes one identifier's subscriber list out of the registry and
 * forwards the same error argument to each subscriber's listener.
 */
package app.cache.sync;

import logging.Logger;

import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;

public class PublishTask implements PublishSubscriptionRegistry.PublishListener {
    public final PublishSubscriptionRegistry manager;
    public final String identifier;

    public PublishTask(PublishSubscriptionRegistry manager, String identifier) {
        this.manager = manager;
        this.identifier = identifier;
    }

    @Override
    public void onPublish(SendBirdException e) {
        Logger.info("publish. identifier = " + identifier);
        // remove makes delivery one-shot: subscribers are called once, and a second publish for
        // the identifier finds nothing until new subscribers are added. A missing or empty list
        // ends the call.
        List<PublishSubscriptionRegistry.Subscriber> subscribers = manager.subscribers.remove(identifier);
        if (subscribers != null && subscribers.size() > 0) {
            // iterate over a copy so listeners may change the registry
            for (PublishSubscriptionRegistry.Subscriber subscriber : new ArrayList<>(subscribers)) {
                PublishSubscriptionRegistry.PublishListener listener = subscriber.listener;
                // Subscribers without a listener are skipped.
                if (listener != null) {
                    listener.onPublish(e);
                }
            }
        }
    }
}
