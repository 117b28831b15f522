package app.cache.sync;

import com.sendbird.android.i0_2;
import com.sendbird.android.t4_2;
import com.sendbird.android.v_2;

import java.util.Collections;

public class MessageReceivedTask extends BackgroundTask<Void> {
    final i0_2 message;
    final v_2 channel;
    final MessageEventListener listener;

    public MessageReceivedTask(MessageEventListener listener,
                               i0_2 message,
                               v_2 channel) {
        this.listener = listener;
        this.message = message;
        this.channel = channel;
    }

    @Override
    public Void run(String userId) throws Exception {
        // The message is stored in the database before the in-memory cache is touched.
        ChannelDatabase.getDatabase().upsertMessages(userId, Collections.singletonList(message), true);
        return null;
    }

    @Override
    public void onComplete(Void res, t4_2 e) {
        // The error is not checked: with no signed-in user TaskRunner calls this with an error and
        // the message is still inserted.
        listener.messageCache.insertMessage(listener.channelUrlOf(channel), message);
    }
}
