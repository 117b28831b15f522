/*
 * Moves the fast-scroll handle to match list scrolling, converting the scroll offset into a 0–1
 * progress.
 */
package ui.fastscroll

import androidx.recyclerview.widget.RecyclerView
import ui.fastscroll.FastScroller.Companion.updatePosition

class HandleScrollListener(private val scroller: FastScroller) : RecyclerView.OnScrollListener() {
  override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
    // Skipped while dragging, so the finger alone drives the handle.
    if (scroller.dragging) return

    /** calculate offsetProgress  */
     val verticalScrollOffset = view.computeVerticalScrollOffset()
    val verticalScrollExtent = view.computeVerticalScrollExtent()
    val verticalScrollRange = view.computeVerticalScrollRange()
    // Example: range 5000, extent 1000, offset 2000 gives 2000 / 4000 = 0.5; content that fits on
    // screen gives 0 and avoids dividing by zero.
    val offsetPercent = if (verticalScrollRange > verticalScrollExtent) verticalScrollOffset.toFloat() / (verticalScrollRange - verticalScrollExtent) else 0f
    updatePosition(scroller, offsetPercent)
  }
}
