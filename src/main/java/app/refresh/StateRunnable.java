/*
 * Two-phase Runnable on the shared refreshLayout, driven by the state field. The first run (state
 * 0) either settles the layout at once or, while B0 is Loading with w0 and x0 set, switches to
 * state 1, reposts itself after delay and sets LoadFinish. The second run asks w0.i for a wait
 * time, may synthesize touch events, and posts a DelayedScrollRunnable carrying the computed
 * offset.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import app.refresh.a_2;

import ca.b_2;

public class StateRunnable implements Runnable {

    public final a_2 refreshLayout;
    public final int delay;
    public final boolean notifyListener;
    public final boolean reverse;
    public int state;

    public StateRunnable(a_2 refreshLayout, int delay, boolean notifyListener, boolean reverse) {
        this.refreshLayout = refreshLayout;
        this.delay = delay;
        this.notifyListener = notifyListener;
        this.reverse = reverse;

        this.state = 0;
    }

    @Override
    public void run() {
        if (state == 0) {
            if (refreshLayout.B0 == b_2.None && refreshLayout.C0 == b_2.Loading) {
                refreshLayout.C0 = b_2.None;
            } else {
                ValueAnimator valueAnimator = refreshLayout.K0;
                // A running K0 is stopped when B0 has h or is LoadReleased and also has f. The
                // state that follows depends on whether A0.a(0) returns an animator.
                if (valueAnimator != null && (refreshLayout.B0.h || refreshLayout.B0 == b_2.LoadReleased) && refreshLayout.B0.f) {
                    valueAnimator.setDuration(0);
                    refreshLayout.K0.cancel();
                    refreshLayout.K0 = null;
                    if (((a_2.k_2) refreshLayout.A0).a(0) == null) {
                        refreshLayout.u(b_2.None);
                    } else {
                        refreshLayout.u(b_2.PullUpCanceled);
                    }
                } else if (refreshLayout.B0 == b_2.Loading
                        && refreshLayout.w0 != null
                        && refreshLayout.x0 != null) {
                    // state must be set before postDelayed so that the reposted run takes the
                    // second branch. The return skips the w(true) call below.
                    state = 1;
                    refreshLayout.z0.postDelayed(this, delay);
                    refreshLayout.u(b_2.LoadFinish);
                    return;
                }
            }
            if (notifyListener) {
                refreshLayout.w(true);
            }
            return;
        }

        int err = refreshLayout.w0.i(refreshLayout, reverse);

        // A result of Integer.MAX_VALUE from w0.i ends the run with nothing posted.
        if (err < Integer.MAX_VALUE) {
            boolean reopen = notifyListener && refreshLayout.L && refreshLayout.f < 0 && ((ha.a_2) refreshLayout.x0).a();
            // Example: f = -50, n0 = 30 and reopen true give max(-50, -30) = -30, so offset = -20.
            // With f = -20 the offset is 0, and without reopen the offset equals f.
            int offset = refreshLayout.f - (reopen ? Math.max(refreshLayout.f, -refreshLayout.n0) : 0);
            if (refreshLayout.r || refreshLayout.h0) {
                long time = System.currentTimeMillis();
                if (refreshLayout.r) {
                    // 模拟按下：缓存初始化数据，初始化移动数据
                    refreshLayout.m = refreshLayout.o;
                    refreshLayout.h = refreshLayout.f - offset;
                    refreshLayout.r = false;
                    float dY = refreshLayout.K ? offset : 0;
                    a_2.e(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, refreshLayout.n, refreshLayout.o + dY + refreshLayout.e * 2, 0));
                    a_2.f(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, refreshLayout.n, refreshLayout.o + dY, 0));
                }
                if (refreshLayout.h0) {
                    // 模拟抬起
                    refreshLayout.g0 = 0;
                    a_2.g(refreshLayout, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, refreshLayout.n, refreshLayout.o, 0));
                    refreshLayout.h0 = false;
                    refreshLayout.h = 0;
                }
            }

            // Waits err only while f is negative; otherwise it posts with no delay.
            refreshLayout.z0.postDelayed(new DelayedScrollRunnable(this, offset), refreshLayout.f < 0 ? err : 0);
        }
    }
}
