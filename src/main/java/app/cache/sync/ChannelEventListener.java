/*
 * Wraps a GroupChannelGetHandler: a fetched channel is first handed to
 * ChannelEventManager.postChannelUpdate, then the result and error go on to the delegate
 * unchanged. A null channel skips the update, and a null delegate is allowed.
 */
package app.cache.sync;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

public final class ChannelEventListener implements GroupChannel.GroupChannelGetHandler {
    public final GroupChannel.GroupChannelGetHandler delegate;

    public ChannelEventListener(GroupChannel.GroupChannelGetHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(GroupChannel channel, SendBirdException e) {
        if (channel != null) {
            ChannelEventManager.postChannelUpdate(ChannelEventManager.getInstance(), channel);
        }

        if (this.delegate != null) {
            this.delegate.onResult(channel, e);
        }
    }
}
