/*
 * Turns the memory bar's two thumb positions into a MemoryRange when a drag ends, then stores and
 * publishes it through the view model.
 */
package app.damage

import app.estimate.MemoryRange
import app.estimate.MemorySize
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

class MemoryRangeListener(private val `bar`:RangeSeekBar, private val `fragment`:DealFilterFragment) : OnRangeChangedListener {
  /**
   * Left empty, so positions passed through while dragging are never stored.
   */
  override fun onRangeChanged(view:RangeSeekBar, leftValue:Float, rightValue:Float, fromUser:Boolean) {
  }
  override fun onStartTrackingTouch(view:RangeSeekBar, isLeft:Boolean) {
  }
  override fun onStopTrackingTouch(view:RangeSeekBar, isLeft:Boolean) {
    // Thumb values are truncated to indices into MemorySize. For example, 1.0 and 3.0 pick the
    // second and fourth sizes.
    val minValue = MemorySize.values().toList().get(`bar`.rangeSeekBarState[0].value.toInt())
    val maxValue = MemorySize.values().toList().get(`bar`.rangeSeekBarState[1].value.toInt())
    val viewModel = `fragment`.viewModel
    viewModel.setUserMemory(MemoryRange(minValue, maxValue))
    viewModel.getMemoryLiveData().setValue(viewModel.getUserMemory())
  }
}
