package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import ui.viewgroup.y_2;

import l0.d_2;

public class SwipeDismissListener implements d_2 {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissListener(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Returns false and leaves the view untouched unless behavior.s(child) returns true.
     */
    @Override
    public boolean a(View child, d_2.a_2 state) {
        boolean dismiss = false;
        if (behavior.s(child)) {
            // Layout direction 1 is right-to-left.
            boolean isRtl = y_2.e_2.d(child) == 1;
            int direction = behavior.c;
            // Direction 0 in RTL, or direction 1 in LTR, slides the view left; otherwise it slides
            // right.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                dismiss = true;
            }
            int width = child.getWidth();
            if (dismiss) {
                width = -width;
            }
            // The view moves by its full width and is then hidden; width 300 gives -300 or +300.
            child.offsetLeftAndRight(width);
            child.setAlpha(0f);
            return true;
        }
        return false;
    }
}
