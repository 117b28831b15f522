package sync;

import com.sendbird.android.SendBirdException;

import java.util.concurrent.CountDownLatch;

import app.cache.sync.ChannelController;
import app.cache.sync.MessageCache;
import logging.Logger;

/** Hears that one message collection caught up after the app came back; counts the shared latch down. */
public class MessageCacheCallback implements ChannelController.ResultHandler {
    final MessageCache cache;
    final CountDownLatch latch;

    public MessageCacheCallback(MessageCache cache, CountDownLatch latch) {
        this.cache = cache;
        this.latch = latch;
    }

    @Override
    public void handleResult(boolean success, SendBirdException error) {
        if (error != null) {
            Logger.error(error);
        }
        latch.countDown();
    }
}
