/*
 * Runnable that reports a result flag with no error to a ChannelHolder's converter, reading the
 * converter at run time and skipping it when null.
 */
package app.cache.sync;

import app.chat.ResultConverter;

public class SuccessNotifier implements Runnable {
    public final ChannelController.ChannelHolder holder;
    public final boolean success;

    public SuccessNotifier(ChannelController.ChannelHolder holder, boolean success) {
        this.holder = holder;
        this.success = success;
    }

    @Override
    public void run() {
        ResultConverter converter = holder.converter;
        if (converter != null) {
            converter.handleResult(success, null);
        }
    }
}
