/*
 * Adapts one Kotlin Function1 to two callback shapes. As a ChannelController.ResultHandler it
 * passes on only the success flag. As an RxJava Function it turns a Boolean into the
 * ObservableSource the Function1 returns. kind changes nothing, since both apply branches run the
 * same code.
 */
package app.chat;

import com.sendbird.android.SendBirdException;
import app.cache.sync.ChannelController;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultConverter implements Function<Object, ObservableSource<?>>, ChannelController.ResultHandler {
    public final int kind;
    public final Function1 function;

    public ResultConverter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void handleResult(boolean success, SendBirdException error) {
        Function1 onComplete = this.function;
        Intrinsics.checkNotNullParameter(onComplete, "$onComplete");
        onComplete.invoke(Boolean.valueOf(success));
    }

    @Override // io.reactivex.rxjava3.functions.Function
    public final ObservableSource<?> apply(Object obj) {
        switch (this.kind) {
            case 0: {
                Function1 mapping = this.function;
                Boolean value = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mapping, "$tmp0");
                return (ObservableSource) mapping.invoke(value);
            }
            default: {
                Function1 mapping = this.function;
                Boolean value = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mapping, "$tmp0");
                return (ObservableSource) mapping.invoke(value);
            }
        }
    }
}
