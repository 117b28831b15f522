package layout.constraint.solver;

import java.util.ArrayList;

import layout.constraint.measure.GroupUtils;
import layout.constraint.measure.WidgetCollector;

public class WidgetHelper extends ConstraintWidget implements Resolvable {
    /**
     * Only the first widgetCount entries are meaningful. The array starts with four slots.
     */
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void resolve(ConstraintWidgetContainer container) {

    }

    /**
     * Every referenced widget is added to the parent collector before any dependents are searched,
     * so each search already sees the whole set.
     */
    public void updateWidgets(ArrayList<WidgetCollector> list, int type, WidgetCollector
            parent) {
        for (int i = 0; i < widgetCount; i++) {
            parent.add(widgets[i]);
        }
        for (int i = 0; i < widgetCount; i++) {
            GroupUtils.findDependents(widgets[i], type, list, parent);
        }
    }
}
