// Stand-in for the jaygoo RangeSeekBar library (com.jaygoo.widget, not served): the range listener the app implements.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    /** Called on every change of either end; isFromUser is false when the code set the range. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
