/*
 * Runnable that passes a failure and its SendBirdException to a ChannelHolder's converter. The
 * converter is read at run time, so one set or cleared after construction is respected.
 */
package app.cache.sync;

import app.chat.ResultConverter;

import com.sendbird.android.SendBirdException;

public class FailureNotifier implements Runnable {
    public final ChannelController.ChannelHolder holder;
    public final SendBirdException error;

    public FailureNotifier(ChannelController.ChannelHolder holder, SendBirdException error) {
        this.holder = holder;
        this.error = error;
    }

    @Override
    public void run() {
        ResultConverter converter = holder.converter;
        if (converter != null) {
            converter.handleResult(false, error);
        }
    }
}
