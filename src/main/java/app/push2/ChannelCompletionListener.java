/*
 * Turns two async callbacks into events on one RxJava emitter. A finished Google Play Services
 * task yields its String result. A SendBird group-channel lookup yields either the channel or an
 * error. Either way the stream ends after at most one item.
 */
package app.push2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.core.ObservableEmitter;
import timber.log.Timber;

public final class ChannelCompletionListener implements OnCompleteListener, GroupChannel.GroupChannelGetHandler {

    public final ObservableEmitter emitter;

    public ChannelCompletionListener(ObservableEmitter emitter, int kind) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "task");
        // 只有成功的任务才能读取结果
        String token = task.isSuccessful() ? (String) task.getResult() : null;
        // A failed task, or one whose result is null, emits no item but still completes, leaving
        // subscribers an empty stream.
        if (token != null && task.isSuccessful()) {
            emitter.onNext(token);
        }
        emitter.onComplete();
    }

    @Override
    public void onResult(GroupChannel channel, SendBirdException e) {
        Timber.tag("ChatManager").d(Intrinsics.stringPlus("getGroupChannel => channel:", channel));
        Timber.tag("ChatManager").d(Intrinsics.stringPlus("getGroupChannel => e:", e));
        // On error only onError is sent; onNext and onComplete are skipped.
        if (e != null) {
            emitter.onError(e);
        } else {
            ObservableEmitter createEmitter = emitter;
            createEmitter.onNext(channel);
            createEmitter.onComplete();
        }
    }
}
