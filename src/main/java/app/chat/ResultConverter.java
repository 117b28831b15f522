package app.chat;

import com.sendbird.android.SendBirdException;
import app.rx.functions.Mapper;
import app.functions.Function1;
import app.lang.Intrinsics;
import app.rx.Source;

/**
 * kind does not change the result. Both branches pass the Boolean to the function and cast its
 * result to Source.
 */
public final class ResultConverter implements Mapper {
    public final int kind;
    public final Function1 function;

    public ResultConverter(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    /**
     * The error is ignored, and only the success flag reaches onComplete.
     */
    public final void handleResult(boolean success, SendBirdException error) {
        Function1 onComplete = this.function;
        Intrinsics.checkNotNullParameter(onComplete, "$onComplete");
        onComplete.invoke(Boolean.valueOf(success));
    }

    @Override // app.rx.functions.Mapper
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                Function1 mapping = this.function;
                Boolean value = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mapping, "$tmp0");
                return (Source) mapping.invoke(value);
            }
            default: {
                Function1 mapping = this.function;
                Boolean value = (Boolean) obj;
                Intrinsics.checkNotNullParameter(mapping, "$tmp0");
                return (Source) mapping.invoke(value);
            }
        }
    }
}
