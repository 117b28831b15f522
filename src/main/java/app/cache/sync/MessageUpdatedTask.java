package app.cache.sync;

import com.sendbird.android.i0_2;
import com.sendbird.android.t4_2;
import com.sendbird.android.v_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageUpdatedTask extends BackgroundTask<Void> {
    final i0_2 message;
    final v_2 channel;
    final MessageEventListener listener;

    public MessageUpdatedTask(MessageEventListener listener,
                              i0_2 message,
                              v_2 channel) {
        this.listener = listener;
        this.message = message;
        this.channel = channel;
    }

    @Override
    public Void run(String userId) throws Exception {
        // Same database write as for a received message.
        ChannelDatabase.getDatabase().upsertMessages(userId, Collections.singletonList(message), true);
        return null;
    }

    @Override
    public void onComplete(Void res, t4_2 e) {
        List<i0_2> list = new ArrayList<>();
        list.add(message);
        // Updates go through notifyMessagesReceived, not updateMessages; the error is not checked.
        listener.messageCache.notifyMessagesReceived(listener.channelUrlOf(channel), list);
    }
}
