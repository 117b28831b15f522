/*
 * Second step posted by StateRunnable with a computed offset. It reads the shared refreshLayout's
 * state and either obtains an animator from A0 or resets at once, and every path ends in
 * ScrollEndListener. When an animator is obtained the listener is attached to it; otherwise
 * onAnimationEnd(null) is called directly, so the end work runs in both cases.
 */
package app.refresh;

import android.animation.ValueAnimator;

import app.refresh.a_2;

import ca.b_2;

public class DelayedScrollRunnable implements Runnable {

    public final StateRunnable stateRunnable;
    public final int scrollOffset;

    public DelayedScrollRunnable(StateRunnable stateRunnable, int scrollOffset) {
        this.stateRunnable = stateRunnable;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void run() {
        a_2 refreshLayout = stateRunnable.refreshLayout;

        ValueAnimator.AnimatorUpdateListener endAnimatorListener = null;
        // This runs only when R is set and scrollOffset is negative. A listener returned by x0.e
        // is fired once, right away, with a fresh ValueAnimator.ofInt(0, 0).
        if (refreshLayout.R && scrollOffset < 0) {
            endAnimatorListener = ((ha.a_2) refreshLayout.x0).e(refreshLayout.f);
            if (endAnimatorListener != null) {
                ((ha.a_2) endAnimatorListener).onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }
        ValueAnimator flipAnimator = null;
        ScrollEndListener scrollEndListener = new ScrollEndListener(this);
        if (refreshLayout.f > 0) {
            flipAnimator = ((a_2.k_2) refreshLayout.A0).a(0);
        } else if (endAnimatorListener != null || refreshLayout.f == 0) {
            ValueAnimator valueAnimator = refreshLayout.K0;
            // The duration is zeroed before cancel and the field is then cleared, so later code
            // finds no running K0.
            if (valueAnimator != null) {
                valueAnimator.setDuration(0);

                refreshLayout.K0.cancel();
                refreshLayout.K0 = null;
            }
            ((a_2.k_2) refreshLayout.A0).b(0, false);
            ((a_2.k_2) refreshLayout.A0).c(b_2.None);
        } else if (stateRunnable.notifyListener && refreshLayout.L) {
            if (refreshLayout.f < -refreshLayout.n0) {
                flipAnimator = ((a_2.k_2) refreshLayout.A0).a(-refreshLayout.n0);
            } else {
                refreshLayout.u(b_2.None);
            }
        } else {
            flipAnimator = ((a_2.k_2) refreshLayout.A0).a(0);
        }
        if (flipAnimator != null) {
            flipAnimator.addListener(scrollEndListener);
        } else {
            scrollEndListener.onAnimationEnd(null);
        }
    }
}
