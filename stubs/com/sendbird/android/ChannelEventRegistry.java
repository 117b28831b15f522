// Stand-in for the Sendbird chat SDK (not served here): the registry the SDK's dispatch tasks read its channel
// handlers from: a view of the handlers added through SendBird.addChannelHandler.
package com.sendbird.android;

import java.util.Map;

public final class ChannelEventRegistry {
    public final Map<String, ? extends SendBirdContext.ChannelEventListener> listeners = SendBird.channelHandlers;
}
