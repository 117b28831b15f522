/*
 * An RxJava Action that refreshes the PushRepository cache when run; CLEAR_ALL and CLEAR_FAST
 * differ only in kind, and both branches make the same refreshCache call.
 */
package app.apply;

import app.push.PushRepository;

import io.reactivex.rxjava3.functions.Action;

public final class ClearRunnable implements Action {

    public static final ClearRunnable CLEAR_ALL = new ClearRunnable(0);
    public static final ClearRunnable CLEAR_FAST = new ClearRunnable(1);


    public final int kind;

    public ClearRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {

        switch (kind){
            case 0:
                PushRepository.INSTANCE.refreshCache();
                return;
            default:
                PushRepository.INSTANCE.refreshCache();



        }

        return;
    }
}
