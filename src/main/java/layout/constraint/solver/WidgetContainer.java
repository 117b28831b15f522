package layout.constraint.solver;

import java.util.ArrayList;

import layout.constraint.engine.Metrics;

public class WidgetContainer extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    @Override
    public void reset() {
        children.clear();
        super.reset();
    }

    @Override
    public void addChildrenToSolver(Metrics metrics) {
        super.addChildrenToSolver(metrics);
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            children.get(i).addChildrenToSolver(metrics);
        }
    }

    /**
     * Walks nested containers depth-first. Leaf widgets are not touched.
     */
    public void updateHierarchy() {
        if (children == null) {
            return;
        }
        final int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = children.get(i);
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).updateHierarchy();
            }
        }
    }
}
