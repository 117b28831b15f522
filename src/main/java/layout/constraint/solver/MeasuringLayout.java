package layout.constraint.solver;

import androidx.constraintlayout.widget.ConstraintLayout;

import layout.constraint.measure.Measurer;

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
    public Measurer.MeasureResult measureResult = new Measurer.MeasureResult();
    public Measurer.MeasureCallback measurer = null;

    @Override
    public void resolve(ConstraintWidgetContainer container) {
        for (int i = 0; i < widgetCount; i++) {
            ConstraintWidget widget = widgets[i];
            if (widget != null) {
                widget.inVirtualLayout = true;
            }
        }
    }

    /**
     * When no measurer is set, it is taken from the parent container.
     */
    public void measureWidget(ConstraintWidget widget, int sizePolicy, int width, int heightSizePolicy, int height) {
        while (measurer == null && parent != null) {
            measurer = ((ConstraintWidgetContainer) parent).measurer;
        }
        // One shared result object is overwritten on every call, so its values hold only until the
        // next measurement.
        Measurer.MeasureResult result = measureResult;
        result.horizontalBehaviour = sizePolicy;
        result.verticalBehaviour = heightSizePolicy;
        result.horizontalDimension = width;
        result.verticalDimension = height;
        ((ConstraintLayout.b_2) measurer).b(widget, result);
        // The measured size and baseline are copied back onto the widget.
        widget.setWidth(measureResult.measuredWidth);
        widget.setHeight(measureResult.measuredHeight);
        widget.hasBaseline = measureResult.measuredHasBaseline;
        widget.setBaselineDistance(measureResult.measuredBaseline);
    }

    public void layoutChildren(int left, int top, int right, int bottom) {

    }
}
