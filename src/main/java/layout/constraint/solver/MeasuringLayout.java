/*
 * Measures the widgets a helper holds by delegating to the measurer of its parent container.
 * resolve flags each held widget as inside a virtual layout. measureWidget loads the requested
 * behaviours and sizes into one shared Measure, runs the measurer, and copies width, height and
 * baseline back onto the widget.
 */
package layout.constraint.solver;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure;

public class MeasuringLayout extends WidgetHelper {

    public int widthMode = 0;
    public int heightMode = 0;
    public int widthSize = 0;
    public int heightSize = 0;
    public int paddingStart = 0;
    public int paddingTop = 0;
    public boolean needsMeasure = false;
    public int baselineOffset = 0;
    public int optimizationLevel = 0;
    public BasicMeasure.Measure measureResult = new BasicMeasure.Measure();
    public BasicMeasure.Measurer measurer = null;

    @Override
    public void resolve(ConstraintWidgetContainer container) {
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets[i];
            if (widget != null) {
                widget.setInVirtualLayout(true);
            }
        }
    }

    public void measureWidget(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour sizePolicy, int width, ConstraintWidget.DimensionBehaviour heightSizePolicy, int height) {
        // The measurer is fetched from the parent container on first use and reused afterwards, so
        // the parent must be set, and must be a ConstraintWidgetContainer, before the first call.
        while (measurer == null && mParent != null) {
            measurer = ((ConstraintWidgetContainer) mParent).getMeasurer();
        }
        // Every call reuses one Measure object, so its measured values hold only until the next
        // measureWidget.
        BasicMeasure.Measure result = measureResult;
        result.horizontalBehavior = sizePolicy;
        result.verticalBehavior = heightSizePolicy;
        result.horizontalDimension = width;
        result.verticalDimension = height;
        measurer.measure(widget, result);
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.setHasBaseline(measureResult.measuredHasBaseline);
        widget.setBaselineDistance(measureResult.measuredBaseline);
    }

    public void layoutChildren(int left, int top, int right, int bottom) {

    }
}
