/*
 * Notifies every registered channel event listener about group channel changes, with one pass for
 * each kind of change found in the payload. The caller prepares the created map, the updated map
 * and the deleted URL list, and they are handed on unchanged.
 */
package com.sendbird.android;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class GroupChannelChangeDispatcher implements Runnable {
    public final ChannelEventRegistry registry;
    public final JsonObject payload;
    public final BaseChannel channel;
    public final Map createdEntries;
    public final Map updatedEntries;
    public final List deletedUrls;

    public GroupChannelChangeDispatcher(ChannelEventRegistry registry, JsonObject payload, BaseChannel channel,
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
     * Only key presence is checked, so a "created" key with an empty value still triggers its
     * callback. Passes run in the order created, updated, deleted, and all listeners finish one
     * kind before the next begins. Listeners are read from the registry's live map on each pass.
     */
    @Override
    public void run() {
        if (this.payload.has("created")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onGroupChannelsAdded(this.channel, this.createdEntries);
            }
        }
        if (this.payload.has("updated")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onGroupChannelsUpdated(this.channel, this.updatedEntries);
            }
        }
        if (this.payload.has("deleted")) {
            for (SendBirdContext.ChannelEventListener listener : this.registry.listeners.values()) {
                listener.onGroupChannelsDeleted(this.channel, this.deletedUrls);
            }
        }
    }
}
