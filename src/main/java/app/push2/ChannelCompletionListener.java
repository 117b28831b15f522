package app.push2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import kotlin.jvm.internal.Intrinsics;

import sb.i_2;

public final class ChannelCompletionListener implements OnCompleteListener, GroupChannel.GroupChannelGetHandler {

    public final i_2 emitter;

    public ChannelCompletionListener(i_2 emitter, int kind) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // 只有成功的任务才能读取结果
        String token = task.isSuccessful() ? (String) task.getResult() : null;
        // A successful task with a null token emits nothing but still completes the emitter.
        if (token != null && task.isSuccessful()) {
            ((fc.c_2.a_2) emitter).g(token);
        }
        ((fc.c_2.a_2) emitter).c();
    }

    @Override
    public void onResult(GroupChannel channel, SendBirdException e) {
        // Both values are logged before branching, whichever of them is null.
        se.a_2.a("ChatManager").a(Intrinsics.stringPlus("getGroupChannel => channel:", channel));
        se.a_2.a("ChatManager").a(Intrinsics.stringPlus("getGroupChannel => e:", e));
        // On error the emitter fails and is never completed. On success the channel is emitted
        // first, then completion.
        if (e != null) {
            ((fc.c_2.a_2) emitter).d(e);
        } else {
            fc.c_2.a_2 createEmitter = (fc.c_2.a_2) emitter;
            createEmitter.g(channel);
            createEmitter.c();
        }
    }
}
