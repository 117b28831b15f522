/*
 * Forwards upload progress counts to the progress handler stored in a PayloadHolder, adding the
 * channel URL when the handler type takes a key.
 */
package com.sendbird.android;

public class ProgressDispatchTask implements Runnable {
    public final PayloadHolder holder;
    public final long bytesSent;
    public final long totalBytes;
    public final long remainingBytes;
    public final String channelUrl;

    public ProgressDispatchTask(final PayloadHolder holder,
                                final long bytesSent,
                                final long totalBytes,
                                final long remainingBytes,
                                final String channelUrl) {
        this.holder = holder;
        this.bytesSent = bytesSent;
        this.totalBytes = totalBytes;
        this.remainingBytes = remainingBytes;
        this.channelUrl = channelUrl;
    }

    @Override
    public void run() {
        // The handler is read at run time, so one set on the holder after construction is still
        // used; any other type, or null, is ignored.
        Object handler = this.holder.value;

        // Byte counts are narrowed to int, so counts above 2147483647 wrap to negative values.
        if (handler instanceof BaseChannel.ProgressHandler) {
            ((BaseChannel.ProgressHandler) handler).onProgress((int) bytesSent, (int) totalBytes, (int) remainingBytes);
        } else if (handler instanceof BaseChannel.ProgressHandlerWithKey) {
            ((BaseChannel.ProgressHandlerWithKey) handler).onProgress(this.channelUrl, (int) bytesSent, (int) totalBytes, (int) remainingBytes);
        }
    }
}
