/*
 * Finishing step for DelayedScrollRunnable. It runs for a direct null call or for an animator with
 * a nonzero duration, then clears G0, calls w(true) when the StateRunnable asked to notify, and
 * moves B0 from LoadFinish to None.
 */
package app.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.refresh.a_2;

import ca.b_2;

public class ScrollEndListener extends AnimatorListenerAdapter {

    public final DelayedScrollRunnable delayedScroll;

    public ScrollEndListener(DelayedScrollRunnable delayedScroll) {
        this.delayedScroll = delayedScroll;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animator that ends with duration 0 is skipped, so its end has no effect.
        if (animation == null || animation.getDuration() != 0) {
            a_2 refreshLayout = delayedScroll.stateRunnable.refreshLayout;
            refreshLayout.G0 = false;
            if (delayedScroll.stateRunnable.notifyListener) {
                refreshLayout.w(true);
            }
            if (delayedScroll.stateRunnable.refreshLayout.B0 == b_2.LoadFinish) {
                delayedScroll.stateRunnable.refreshLayout.u(b_2.None);
            }
        }
    }
}
