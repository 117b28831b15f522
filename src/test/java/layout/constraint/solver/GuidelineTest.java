/*
 * Lays out a 300 by 200 container holding two guidelines and a 50 by 20 widget, then checks the
 * positions the layout pass produced. The expected values follow from the inputs: 40 for the begin
 * offset, 150 for half of the 300 width, and 40 plus the margin of 10 gives 50 for the widget.
 */
package layout.constraint.solver;

import static org.junit.Assert.assertEquals;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.Optimizer;

import org.junit.Test;

public class GuidelineTest {

    @Test
    public void solvedGroupPlacesGuidelinesAndTheWidgetsPinnedToThem() {
        ConstraintWidgetContainer root = new ConstraintWidgetContainer(0, 0, 300, 200);
        root.setOptimizationLevel(Optimizer.OPTIMIZATION_NONE);
        Guideline begin = new Guideline();
        begin.setOrientation(1);
        begin.guideBegin = 40;
        Guideline half = new Guideline();
        half.setOrientation(1);
        half.guidePercent = 0.5f;
        ConstraintWidget button = new ConstraintWidget(50, 20);
        button.connect(ConstraintAnchor.Type.LEFT, begin, ConstraintAnchor.Type.LEFT, 10);
        button.connect(ConstraintAnchor.Type.TOP, root, ConstraintAnchor.Type.TOP, 0);
        root.add(begin, half, button);

        root.layout();

        assertEquals(40, begin.getX());
        // The guideline spans the container's full 200 height.
        assertEquals(200, begin.getHeight());
        assertEquals(150, half.getX());
        assertEquals(50, button.getX());
    }
}
