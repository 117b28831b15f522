/*
 * Turns the scratch bar's two thumb positions into a BrokenScratchRange when a drag ends, then
 * stores and publishes it through the view model.
 */
package app.damage

import app.estimate.BrokenScratch
import app.estimate.BrokenScratchRange
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar

class ScratchRangeListener(private val `bar`:RangeSeekBar, private val `fragment`:DealFilterFragment) : OnRangeChangedListener {
  /**
   * Left empty, so positions passed through while dragging are never stored.
   */
  override fun onRangeChanged(view:RangeSeekBar, leftValue:Float, rightValue:Float, fromUser:Boolean) {
  }
  override fun onStartTrackingTouch(view:RangeSeekBar, isLeft:Boolean) {
  }
  override fun onStopTrackingTouch(view:RangeSeekBar, isLeft:Boolean) {
    // Thumb values are truncated to indices into BrokenScratch. For example, 0.0 and 2.0 pick the
    // first and third levels.
    val minValue = BrokenScratch.values().toList().get(`bar`.rangeSeekBarState[0].value.toInt())
    val maxValue = BrokenScratch.values().toList().get(`bar`.rangeSeekBarState[1].value.toInt())
    val viewModel = `fragment`.viewModel
    viewModel.setUserBrokenScratch(BrokenScratchRange(minValue, maxValue))
    viewModel.getBrokenScratchLiveData().setValue(viewModel.getUserBrokenScratch())
  }
}
