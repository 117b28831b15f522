// Stand-in for the Sendbird chat SDK (not served here): an open channel (no member list), as the SDK's channel
// cache builds it from its JSON.
package com.sendbird.android;

import com.google.gson.JsonElement;

public class OpenChannel extends BaseChannel {
    OpenChannel(JsonElement payload) {
        update(payload);
    }

    @Override
    public ChannelType getType() { return ChannelType.OPEN; }
}
