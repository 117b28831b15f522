/*
 * Accessibility command that dismisses a view through its SwipeDismissBehavior. It slides the
 * child one full width sideways, makes it transparent and notifies the behavior's listener,
 * returning true once handled.
 */
package app.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDismissAccess;

public class SwipeDismissListener implements AccessibilityViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissListener(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Returns false and leaves the view untouched unless behavior.canSwipeDismissView(child) returns true.
     */
    @Override
    public boolean perform(View child, AccessibilityViewCommand.CommandArguments state) {
        boolean dismiss = false;
        if (behavior.canSwipeDismissView(child)) {
            // Layout direction 1 is right-to-left.
            boolean isRtl = ViewCompat.getLayoutDirection(child) == 1;
            int direction = SwipeDismissAccess.swipeDirection(behavior);
            // Direction 0 in right-to-left or 1 in left-to-right moves the child left; any other
            // case moves it right. Example: width 300, left-to-right and direction 1 give an
            // offset of -300.
            if ((direction == 0 && isRtl) || (direction == 1 && !isRtl)) {
                dismiss = true;
            }
            int width = child.getWidth();
            if (dismiss) {
                width = -width;
            }
            child.offsetLeftAndRight(width);
            child.setAlpha(0f);
            if (behavior.getListener() != null) {
                behavior.getListener().onDismiss(child);
            }
            return true;
        }
        return false;
    }
}
