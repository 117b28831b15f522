// Stand-in for the Sneaker library (com.irozon.sneaker, not served): shows a custom view as a banner
// at the top of an activity's window, hides it after the duration when auto-hide is on, and tells
// the dismiss listener. Only the members the app calls.
package com.irozon.sneaker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.irozon.sneaker.interfaces.OnSneakerDismissListener;

public class Sneaker {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration = 3000;
    private boolean autoHide = true;
    private OnSneakerDismissListener dismissListener;
    private View shown;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public Sneaker setOnSneakerDismissListener(OnSneakerDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** Adds the view on top of the activity's content, full width, at the top edge. */
    public void sneakCustom(View view) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = decor.findViewById(android.R.id.content);
        ViewGroup parent = content != null ? content : decor;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        parent.addView(view, params);
        view.bringToFront();
        shown = view;
        if (autoHide) handler.postDelayed(this::hide, duration);
    }

    /** Removes the banner (once) and tells the dismiss listener. */
    public void hide() {
        handler.removeCallbacksAndMessages(null);
        View view = shown;
        if (view == null) return;
        shown = null;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (dismissListener != null) dismissListener.onDismiss();
    }
}
