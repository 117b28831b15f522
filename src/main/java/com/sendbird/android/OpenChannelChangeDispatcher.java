/*
 * Sends open channel changes to every registered channel event listener, calling the added,
 * updated or deleted callback for each created, updated or deleted key present in the payload. The
 * caller builds the maps and the URL list, and they are passed on as given.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class OpenChannelChangeDispatcher implements Runnable {
    public final ChannelEventRegistry registry;
    public final JsonObject payload;
    public final BaseChannel channel;
    public final Map createdEntries;
    public final Map updatedEntries;
    public final List deletedUrls;

    public OpenChannelChangeDispatcher(ChannelEventRegistry registry, JsonObject payload, BaseChannel channel,
                                       Map createdEntries,
                                       Map updatedEntries, List deletedUrls) {
        this.registry = registry;
        this.payload = payload;
        this.channel = channel;
        this.createdEntries = createdEntries;
        this.updatedEntries = updatedEntries;
        this.deletedUrls = deletedUrls;
    }

    /**
     * Since only has() is checked, a key that is present triggers its callbacks even when its
     * value is empty. The order is created, then updated, then deleted, each across all listeners.
     */
    @Override
    public void run() {
        if (this.payload.has("created")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onOpenChannelsAdded(this.channel, this.createdEntries);
            }
        }
        if (this.payload.has("updated")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onOpenChannelsUpdated(this.channel, this.updatedEntries);
            }
        }
        if (this.payload.has("deleted")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onOpenChannelsDeleted(this.channel, this.deletedUrls);
            }
        }
    }
}
