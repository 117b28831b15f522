/*
 * Resolves match-parent widgets directly, along each axis where the parent does not wrap its
 * content. On such an axis it fixes both edge variables at the parent's size less the margins,
 * sets position and size with a floor at the minimum, and marks the resolution as 2; otherwise the
 * resolution stays −1.
 */
package layout.constraint.solver;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public class SolverUtils {
    public static boolean[] flags = new boolean[3];

    public static void resolveDimensions(ConstraintWidgetContainer parent, LinearSystem system, ConstraintWidget widget) {
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        if (parent.mListDimensionBehaviors[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            if (widget.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                int left = widget.mLeft.mMargin;
                int right = parent.getWidth() - widget.mRight.mMargin;
                system.createObjectVariable(widget.mLeft);
                system.createObjectVariable(widget.mRight);
                system.addEquality(widget.mLeft.getSolverVariable(), left);
                system.addEquality(widget.mRight.getSolverVariable(), right);
                widget.mHorizontalResolution = 2;
                widget.setX(left);
                // For example, a parent width of 400 with margins of 16 left and 24 right gives
                // left 16, right 376 and width 360. A minimum width of 400 raises the width to
                // 400, while the edge equalities stay at 16 and 376.
                int width = right - left;
                widget.setWidth(width);
                int minWidth = widget.getMinWidth();
                if (width < minWidth) {
                    widget.setWidth(minWidth);
                }
            }
        }
        if (parent.mListDimensionBehaviors[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            if (widget.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                int top = widget.mTop.mMargin;
                int bottom = parent.getHeight() - widget.mBottom.mMargin;
                system.createObjectVariable(widget.mTop);
                system.createObjectVariable(widget.mBottom);
                system.addEquality(widget.mTop.getSolverVariable(), top);
                system.addEquality(widget.mBottom.getSolverVariable(), bottom);
                // The baseline is pinned at top plus the baseline distance when the widget has a
                // baseline or is gone (visibility 8).
                if (widget.getBaselineDistance() > 0 || widget.getVisibility() == 8) {
                    system.createObjectVariable(widget.mBaseline);
                    int baseline = top + widget.getBaselineDistance();
                    system.addEquality(widget.mBaseline.getSolverVariable(), baseline);
                }
                widget.mVerticalResolution = 2;
                widget.setY(top);
                int height = bottom - top;
                widget.setHeight(height);
                int minHeight = widget.getMinHeight();
                if (height < minHeight) {
                    widget.setHeight(minHeight);
                }
            }
        }
    }

    public static final boolean hasFlag(int value, int mask) {
        // True only when every bit of mask is set: value 6 passes with mask 2 but fails with mask
        // 3, since 6 & 3 is 2; mask 0 always passes.
        return (value & mask) == mask;
    }
}
