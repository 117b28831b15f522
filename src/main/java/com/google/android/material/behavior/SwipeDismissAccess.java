package com.google.android.material.behavior;

/**
 * Opens material's package-private SwipeDismissBehavior.swipeDirection to
 * app.swipe.SwipeDismissListener, the behavior's accessibility dismiss action.
 */
public final class SwipeDismissAccess {

    private SwipeDismissAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        return behavior.swipeDirection;
    }
}
