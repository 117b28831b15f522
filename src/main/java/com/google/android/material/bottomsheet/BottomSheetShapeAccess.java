package com.google.android.material.bottomsheet;

import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * Opens material's package-private BottomSheetBehavior.getMaterialShapeDrawable() to
 * app.sheet.BottomSheetSlideListener, the sheet's corner animation listener.
 */
public final class BottomSheetShapeAccess {

    private BottomSheetShapeAccess() {
    }

    public static MaterialShapeDrawable materialShapeDrawable(BottomSheetBehavior<?> behavior) {
        return behavior.getMaterialShapeDrawable();
    }
}
