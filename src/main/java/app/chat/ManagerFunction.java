/*
 * Maps each upstream item to the screen view model's observeEnabled stream. A flatMap over picked
 * images (kind 0) or typed text (any other kind) therefore continues with the enabled state, not
 * with the item. The item is only null-checked, and both branches return the same observable.
 */
package app.chat;

import kotlin.jvm.internal.Intrinsics;
import app.media.MediaImageQuery;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public final class ManagerFunction implements Function<Object, Observable<Boolean>> {
    public final int kind;
    public final ChatGroupChannelScreen owner;

    public ManagerFunction(ChatGroupChannelScreen chatGroupChannelScreen, int kind) {
        this.kind = kind;
        this.owner = chatGroupChannelScreen;
    }

    @Override // app.rx.functions.Mapper
    public final Observable<Boolean> apply(Object obj) {
        // kind only decides the cast, so an item of the other type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                ChatGroupChannelScreen screen = this.owner;
                MediaImageQuery.Image item = (MediaImageQuery.Image) obj;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Intrinsics.checkNotNullParameter(item, "it");
                return screen.getViewModel().observeEnabled();
            }
            default: {
                ChatGroupChannelScreen screen = this.owner;
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(screen, "this$0");
                Intrinsics.checkNotNullParameter(text, "it");
                return screen.getViewModel().observeEnabled();
            }
        }
    }
}
