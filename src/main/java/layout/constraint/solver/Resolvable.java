package layout.constraint.solver;

import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

/** A helper widget that settles the widgets it references against their container. */
public interface Resolvable {

    void resolve(ConstraintWidgetContainer container);
}
