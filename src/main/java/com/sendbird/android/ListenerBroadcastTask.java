/*
 * Passes one list of channels to the onListChanged callback of every connection listener; the
 * registry argument is not kept.
 */
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class ListenerBroadcastTask implements Runnable {
    public final ArrayList<BaseChannel> list;

    public ListenerBroadcastTask(ChannelEventRegistry registry, ArrayList<BaseChannel> list) {
        this.list = list;
    }

    @Override
    public void run() {
        // Copying the listeners first lets a callback add or remove listeners without disturbing
        // this loop.
        List<SendBirdContext.ConnectionListener> listeners = new ArrayList<>(SendBirdContext.getInstance().connectionListeners.values());
        for (SendBirdContext.ConnectionListener listener : listeners) {
            listener.onListChanged(this.list);
        }
    }
}
