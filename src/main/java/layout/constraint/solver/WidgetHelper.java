/*
 * Holds an array of widgets with a live count. updateWidgets adds every held widget to the parent
 * group before asking Grouping for each one's dependents, so the group is complete before any
 * search. resolve does nothing here; MeasuringLayout overrides it.
 */
package layout.constraint.solver;

import java.util.ArrayList;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

public class WidgetHelper extends ConstraintWidget implements Resolvable {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;

    @Override
    public void resolve(ConstraintWidgetContainer container) {

    }

    public void updateWidgets(ArrayList<WidgetGroup> list, int type, WidgetGroup
            parent) {
        for (int i = 0; i < widgetCount; i++) {
            parent.add(widgets[i]);
        }
        for (int i = 0; i < widgetCount; i++) {
            Grouping.findDependents(widgets[i], type, list, parent);
        }
    }
}
