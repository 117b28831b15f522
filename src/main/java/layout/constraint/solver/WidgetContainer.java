/*
 * Groups child widgets under one widget and forwards tree-wide operations to them. reset empties
 * the child list before resetting itself, resetSolverVariables resets its own variables and then
 * each child's, and updateHierarchy descends into nested containers.
 */
package layout.constraint.solver;

import java.util.ArrayList;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

public class WidgetContainer extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache metrics) {
        super.resetSolverVariables(metrics);
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            children.get(i).resetSolverVariables(metrics);
        }
    }

    public void updateHierarchy() {
        if (children == null) {
            return;
        }
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            // Only children that are containers themselves are descended into; plain widgets end
            // the walk.
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).updateHierarchy();
            }
        }
    }
}
