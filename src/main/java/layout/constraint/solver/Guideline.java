/*
 * Models a zero-thickness guideline whose single active anchor is the top (orientation 0, a
 * horizontal line) or the left (orientation 1, a vertical line). addToSolver places that anchor
 * against the parent from a begin offset, an end offset or a percent, tried in that order, with -1
 * meaning unset. A fixed offset from setGuideOffset takes precedence for one pass: it sets
 * needsUpdate, and addToSolver pins the anchor to that value and then clears the flag.
 * updateFromSolver reads the solved anchor back into position and size. setOrientation replaces
 * the anchor object, so it must run before constraints are attached.
 */
package layout.constraint.solver;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public class Guideline extends ConstraintWidget {

    /**
     * Raised by setGuideOffset and cleared only inside addToSolver after the fixed value is
     * applied; isDirty and isChanged both report it.
     */
    public boolean needsUpdate = false;
    /**
     * The value -1 marks each of percent, begin and end as unset. addToSolver uses the first one
     * set among begin, end and percent, so setting begin hides the other two.
     */
    public float guidePercent = -1;
    public int guideBegin = -1;
    public int guideEnd = -1;
    public ConstraintAnchor anchor = mTop;
    public int orientation = 0;

    /**
     * Every slot of mListAnchors points at the one anchor, so a lookup by any index returns that
     * same anchor.
     */
    public Guideline() {
        mAnchors.clear();
        mAnchors.add(anchor);
        final int count = mListAnchors.length;
        for (int i = 0; i < count; i++) {
            mListAnchors[i] = anchor;
        }
    }

    public boolean isDirty() {
        return needsUpdate;
    }

    public boolean isChanged() {
        return needsUpdate;
    }

    @Override
    public void updateFromSolver(LinearSystem system, boolean addToGraph) {
        if (mParent == null) {
            return;
        }
        int val = system.getObjectVariableValue(anchor);
        // For example, with orientation 1, a solved value of 120 and a parent height of 800, the
        // line gets x 120, y 0, width 0 and height 800; orientation 0 swaps the axes.
        if (orientation == 1) {
            mX = val;
            mY = 0;
            setHeight(mParent.getHeight());
            setWidth(0);
        } else {
            mX = 0;
            mY = val;
            setWidth(mParent.getWidth());
            setHeight(0);
        }
    }

    public void setGuideOffset(int pixels) {
        // The value is recorded on the anchor now but enters the system only at the next
        // addToSolver, which reads it while needsUpdate is set.
        anchor.setFinalValue(pixels);
        needsUpdate = true;
    }

    /**
     * Repointing only on a real change keeps anchors and mListAnchors in step with the one active
     * anchor: left for orientation 1, top otherwise.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        mAnchors.clear();
        if (this.orientation == 1) {
            this.anchor = mLeft;
        } else {
            this.anchor = mTop;
        }
        mAnchors.add(this.anchor);
        final int count = mListAnchors.length;
        for (int i = 0; i < count; i++) {
            mListAnchors[i] = anchor;
        }
    }

    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) this.mParent;
        if (parent == null) {
            return;
        }
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget p = this.mParent;
        // Orientation 1 spans the parent's left and right and tests horizontal behaviour index 0;
        // orientation 0 switches to top, bottom and index 1. This flag is true when the parent
        // wraps its content on that axis, which adds inequalities keeping the guide inside the
        // parent's edges.
        boolean hasCapturedLeft = p != null && p.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        if (orientation == 0) {
            left = parent.getAnchor(ConstraintAnchor.Type.TOP);
            right = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
            p = this.mParent;
            hasCapturedLeft = p != null && p.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        // The fixed-offset path sets the guide equal to the stored final value and bounds it by
        // the parent only when the parent wraps. It then clears needsUpdate and returns, so
        // setGuideOffset(40) pins the anchor at 40 for this pass only, and the next pass falls
        // back to begin, end or percent.
        if (needsUpdate && anchor.hasFinalValue()) {
            SolverVariable guide = system.createObjectVariable(anchor);
            system.addEquality(guide, anchor.getFinalValue());
            if (guideBegin != -1) {
                if (hasCapturedLeft) {
                    SolverVariable parentRight = system.createObjectVariable(right);
                    system.addGreaterThan(parentRight, guide, 0, 5);
                }
            } else if (guideEnd != -1) {
                if (hasCapturedLeft) {
                    SolverVariable parentRight = system.createObjectVariable(right);
                    SolverVariable parentLeft = system.createObjectVariable(left);
                    system.addGreaterThan(guide, parentLeft, 0, 5);
                    system.addGreaterThan(parentRight, guide, 0, 5);
                }
            }
            needsUpdate = false;
            return;
        }
        if (guideBegin != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentLeft = system.createObjectVariable(left);
            // For example, guideBegin 16 gives guide = parent start + 16.
            system.addEquality(guide, parentLeft, guideBegin, 8);
            if (hasCapturedLeft) {
                SolverVariable parentRight = system.createObjectVariable(right);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            // For example, guideEnd 16 gives guide = parent end − 16, measured back from the right
            // or bottom edge.
            system.addEquality(guide, parentRight, -guideEnd, 8);
            if (hasCapturedLeft) {
                SolverVariable parentLeft = system.createObjectVariable(left);
                system.addGreaterThan(guide, parentLeft, 0, 5);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            // The row holds −1 × guide + percent × parent end. Added as a constraint, it yields
            // guide = percent × parent end, so a percent of 0.25 with the end at 400 places the
            // guide at 100.
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentRight = system.createObjectVariable(right);
            float value = guidePercent;
            ArrayRow row = system.createRow();
            row.variables.put(guide, -1);
            row.variables.put(parentRight, value);
            system.addConstraint(row);
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Only the sides along the line's axis resolve to the anchor: left and right for
        // orientation 1, top and bottom for orientation 0. Every other request gets null.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (orientation == 1) {
                    return anchor;
                }
                return null;
            case TOP:
            case BOTTOM:
                if (orientation == 0) {
                    return anchor;
                }
                return null;
            default:
                return null;
        }
    }

    public boolean isGuideline() {
        return true;
    }
}
