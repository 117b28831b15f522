package layout.constraint.solver;

import layout.constraint.engine.LinearSystem;

public class SolverUtils {
    public static boolean[] flags = new boolean[3];

    /**
     * Both resolutions are reset to -1 first. An axis is fixed here only when the parent's
     * behaviour in that axis is not 2 and the widget's is 4.
     */
    public static void resolveDimensions(ConstraintWidgetContainer parent, LinearSystem system, ConstraintWidget widget) {
        widget.horizontalResolution = -1;
        widget.verticalResolution = -1;
        if (parent.dimensionBehaviour[0] != 2) {
            if (widget.dimensionBehaviour[0] == 4) {
                int left = widget.leftAnchor.margin;
                // With a parent width of 300 and margins of 10 and 20, x becomes 10 and the width
                // 270.
                int right = parent.getWidth() - widget.rightAnchor.margin;
                widget.leftAnchor.solverVariable = system.createVariable(widget.leftAnchor);
                widget.rightAnchor.solverVariable = system.createVariable(widget.rightAnchor);
                system.addFixedValue(widget.leftAnchor.solverVariable, left);
                system.addFixedValue(widget.rightAnchor.solverVariable, right);
                widget.horizontalResolution = 2;
                widget.x = left;
                int width = right - left;
                widget.width = width;
                int minWidth = widget.minWidth;
                // Raising the width to minWidth leaves the two pinned anchor values unchanged.
                if (width < minWidth) {
                    widget.width = minWidth;
                }
            }
        }
        if (parent.dimensionBehaviour[1] != 2) {
            if (widget.dimensionBehaviour[1] == 4) {
                int top = widget.topAnchor.margin;
                int bottom = parent.getHeight() - widget.bottomAnchor.margin;
                widget.topAnchor.solverVariable = system.createVariable(widget.topAnchor);
                widget.bottomAnchor.solverVariable = system.createVariable(widget.bottomAnchor);
                system.addFixedValue(widget.topAnchor.solverVariable, top);
                system.addFixedValue(widget.bottomAnchor.solverVariable, bottom);
                // The baseline is pinned to top plus baselineDistance only when that distance is
                // positive or visibility is 8.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    widget.baselineAnchor.solverVariable = system.createVariable(widget.baselineAnchor);
                    int baseline = top + widget.baselineDistance;
                    system.addFixedValue(widget.baselineAnchor.solverVariable, baseline);
                }
                widget.verticalResolution = 2;
                widget.y = top;
                int height = bottom - top;
                widget.height = height;
                int minHeight = widget.minHeight;
                if (height < minHeight) {
                    widget.height = minHeight;
                }
            }
        }
    }

    /**
     * True only when every bit of mask is set, so a mask of 0 always passes. For example, 6 with
     * mask 2 is true, but 6 with mask 3 is false.
     */
    public static final boolean hasFlag(int value, int mask) {
        return (value & mask) == mask;
    }
}
