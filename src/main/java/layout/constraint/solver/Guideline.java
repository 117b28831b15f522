package layout.constraint.solver;

import layout.constraint.engine.ArrayRow;
import layout.constraint.engine.LinearSystem;
import layout.constraint.engine.SolverVariable;

/**
 * A guideline is a zero-thickness line with a single anchor. It lies along the parent's width when
 * orientation is 0 and along its height when orientation is 1.
 */
public class Guideline extends ConstraintWidget {

    public boolean needsUpdate = false;
    public float guidePercent = -1;
    public int guideBegin = -1;
    public int guideEnd = -1;
    public ConstraintAnchor anchor = topAnchor;
    public int orientation = 0;

    /**
     * Every slot of anchorArray points at the one anchor, so a lookup by any index returns that
     * same anchor.
     */
    public Guideline() {
        anchors.clear();
        anchors.add(anchor);
        final int count = anchorArray.length;
        for (int i = 0; i < count; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public boolean isDirty() {
        return needsUpdate;
    }

    @Override
    public boolean isChanged() {
        return needsUpdate;
    }

    @Override
    public void setFinalFrame(LinearSystem system, boolean addToGraph) {
        if (parent == null) {
            return;
        }
        int val = system.getVariableValue(anchor);
        if (orientation == 1) {
            x = val;
            y = 0;
            setHeight(parent.getHeight());
            setWidth(0);
        } else {
            x = 0;
            y = val;
            setWidth(parent.getWidth());
            setHeight(0);
        }
    }

    /**
     * Pins the anchor to a pixel value. The next addToSolver uses this value instead of begin, end
     * or percent, and then clears needsUpdate.
     */
    public void setGuideOffset(int pixels) {
        anchor.finalValue = pixels;
        anchor.hasFinalValue = true;
        needsUpdate = true;
    }

    /**
     * Repointing only on a real change keeps anchors and anchorArray in step with the one active
     * anchor: left for orientation 1, top otherwise.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        anchors.clear();
        if (this.orientation == 1) {
            this.anchor = leftAnchor;
        } else {
            this.anchor = topAnchor;
        }
        anchors.add(this.anchor);
        final int count = anchorArray.length;
        for (int i = 0; i < count; i++) {
            anchorArray[i] = anchor;
        }
    }

    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) this.parent;
        if (parent == null) {
            return;
        }
        ConstraintAnchor left = parent.getAnchor(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor right = parent.getAnchor(ConstraintAnchor.AnchorType.RIGHT);
        ConstraintWidget p = this.parent;
        boolean hasCapturedLeft = p != null && p.dimensionBehaviour[0] == 2;
        if (orientation == 0) {
            left = parent.getAnchor(ConstraintAnchor.AnchorType.TOP);
            right = parent.getAnchor(ConstraintAnchor.AnchorType.BOTTOM);
            p = this.parent;
            hasCapturedLeft = p != null && p.dimensionBehaviour[1] == 2;
        }
        // The pinned-offset path returns early, so begin, end and percent are skipped until
        // needsUpdate is cleared.
        if (needsUpdate && anchor.hasFinalValue) {
            SolverVariable guide = system.createVariable(anchor);
            system.addFixedValue(guide, anchor.getFinalValue());
            if (guideBegin != -1) {
                if (hasCapturedLeft) {
                    SolverVariable parentRight = system.createVariable(right);
                    system.addGreaterThan(parentRight, guide, 0, 5);
                }
            } else if (guideEnd != -1) {
                if (hasCapturedLeft) {
                    SolverVariable parentRight = system.createVariable(right);
                    SolverVariable parentLeft = system.createVariable(left);
                    system.addGreaterThan(guide, parentLeft, 0, 5);
                    system.addGreaterThan(parentRight, guide, 0, 5);
                }
            }
            needsUpdate = false;
            return;
        }
        // Only the first value that is set counts, checked in the order begin, end, percent; -1
        // marks a value as unset. With guideEnd 20, the guide equals the parent's far edge minus
        // 20.
        if (guideBegin != -1) {
            SolverVariable guide = system.createVariable(anchor);
            SolverVariable parentLeft = system.createVariable(left);
            system.addEquality(guide, parentLeft, guideBegin, 8);
            if (hasCapturedLeft) {
                SolverVariable parentRight = system.createVariable(right);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guide = system.createVariable(anchor);
            SolverVariable parentRight = system.createVariable(right);
            system.addEquality(guide, parentRight, -guideEnd, 8);
            if (hasCapturedLeft) {
                SolverVariable parentLeft = system.createVariable(left);
                system.addGreaterThan(guide, parentLeft, 0, 5);
                system.addGreaterThan(parentRight, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            SolverVariable guide = system.createVariable(anchor);
            SolverVariable parentRight = system.createVariable(right);
            float value = guidePercent;
            ArrayRow row = system.createRow();
            row.variables.put(guide, -1);
            row.variables.put(parentRight, value);
            system.addConstraint(row);
        }
    }

    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.AnchorType anchorType) {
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

    @Override
    public boolean isGuideline() {
        return true;
    }
}
