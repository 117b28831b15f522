// Stand-in for the jaygoo RangeSeekBar (com.jaygoo.widget, not served): a two-thumb range bar over [min, max].
// With steps set, the ends snap to the step marks; the ends keep at least minInterval apart. Dragging a thumb
// reports start, each change (isFromUser true) and stop to the listener; setProgress reports a change with
// isFromUser false. Only the members the app calls.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private float minInterval = 0f;
    private int steps = 0;
    private float left = 0f;
    private float right = 100f;
    private boolean draggingLeft;
    private boolean dragging;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's rsb_ layout attributes: the range, steps, minimum interval and
     * colours come only from the defaults above and the setters, where the library takes them from
     * its XML attributes.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max, float minInterval) {
        if (max <= min) throw new IllegalArgumentException("setRange() max must be greater than min");
        this.minValue = min;
        this.maxValue = max;
        this.minInterval = Math.max(0f, minInterval);
        setProgress(left, right);
    }

    public float getMinInterval() {
        return minInterval;
    }

    public void setSteps(int steps) {
        this.steps = steps;
        setProgress(left, right);
    }

    /** Sets both ends (clamped, snapped to the steps) and tells the listener, not as the user's change. */
    public void setProgress(float leftValue, float rightValue) {
        float newLeft = snap(clamp(Math.min(leftValue, rightValue)));
        float newRight = snap(clamp(Math.max(leftValue, rightValue)));
        if (newRight - newLeft < minInterval) newRight = Math.min(maxValue, newLeft + minInterval);
        left = newLeft;
        right = newRight;
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    public SeekBarState[] getRangeSeekBarState() {
        return new SeekBarState[]{state(left), state(right)};
    }

    private SeekBarState state(float value) {
        SeekBarState state = new SeekBarState();
        state.value = value;
        state.indicatorText = String.valueOf(value);
        state.isMin = value == minValue;
        state.isMax = value == maxValue;
        return state;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float snap(float value) {
        if (steps <= 0) return value;
        float step = (maxValue - minValue) / steps;
        return minValue + Math.round((value - minValue) / step) * step;
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float start = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - start;
        return start + width * (value - minValue) / (maxValue - minValue);
    }

    private float valueOf(float x) {
        float start = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - start;
        return width <= 0 ? minValue : minValue + (x - start) / width * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(left)) <= Math.abs(event.getX() - xOf(right))
                        && !(left == right && value > right);
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, draggingLeft);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!dragging) return false;
                value = snap(clamp(value));
                if (draggingLeft) left = Math.min(value, right - minInterval);
                else right = Math.max(value, left + minInterval);
                invalidate();
                if (listener != null) listener.onRangeChanged(this, left, right, true);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dragging = false;
                    if (listener != null) listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2f);
        // The track and thumb colours are fixed here, and no thumb drawables, tick marks or
        // indicator bubbles are drawn, unlike the library, which draws these as its attributes set
        // them.
        paint.setColor(0xFFD0D0D0);
        canvas.drawLine(xOf(minValue), y, xOf(maxValue), y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        canvas.drawCircle(xOf(left), y, radius(), paint);
        canvas.drawCircle(xOf(right), y, radius(), paint);
    }
}
