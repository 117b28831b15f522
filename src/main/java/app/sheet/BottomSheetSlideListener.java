/*
 * Animator listener that drives a bottom sheet's shape change. On each frame the animated Float
 * becomes the interpolation of the behaviour's MaterialShapeDrawable, which is looked up through
 * BottomSheetShapeAccess.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetShapeAccess;
import com.google.android.material.shape.MaterialShapeDrawable;

public class BottomSheetSlideListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public BottomSheetSlideListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws.
        float value = ((Float) animation.getAnimatedValue()).floatValue();
        MaterialShapeDrawable listener = BottomSheetShapeAccess.materialShapeDrawable(this.behavior);
        // When the behaviour has no shape drawable, the frame is skipped.
        if (listener != null) {
            listener.setInterpolation(value);
        }
    }
}
