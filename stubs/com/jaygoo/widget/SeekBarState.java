// Stand-in for the jaygoo RangeSeekBar library (com.jaygoo.widget, not served): one thumb's state as
// RangeSeekBar.getRangeSeekBarState() reports it.
package com.jaygoo.widget;

public class SeekBarState {
    public String indicatorText;
    public float value;
    public boolean isMin;
    public boolean isMax;
}
