/*
 * Lets the user drag the fast-scroll handle: a press starts the drag, each move maps the finger's
 * height to a fraction of the list and scrolls there while updating the handle and indicator
 * title, and a release or cancel ends it.
 */
package ui.fastscroll

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import app.util.clampFloat
import kotlin.random.Random
import ui.fastscroll.FastScroller.Companion.updatePosition

class HandleTouchListener(private val scroller: FastScroller) : View.OnTouchListener {
  private var startY = 0f

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouch(handleView: View, event: MotionEvent): Boolean {
    // A faded-out handle still consumes touches but never starts a drag.
    if (handleView.alpha == 0f) return true
    val listener = scroller.listener
    val adapter = scroller.adapter
     when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        scroller.dragging = true
        event.rawY
        // Remembers where inside the handle the finger landed, so the handle keeps that grip point
        // under the finger during the move.
        startY = event.y
        return true
      }

      MotionEvent.ACTION_MOVE -> {
        if (!scroller.dragging) return false
        val totalItemCount = if (scroller.listView.adapter != null) scroller.listView.adapter!!.itemCount else 0
         val currentY = event.rawY
        val offset = intArrayOf(0, handleView.y.toInt())
        (handleView.parent as View).getLocationInWindow(offset)
        // Touch raw y minus the parent's window top and the grip offset gives the handle's
        // intended top within the parent.
        val newY = currentY - (offset[1] + startY)

         val scrollWidgetHeight = scroller.listView.height - handleView.height
        val offsetPercent = newY / scrollWidgetHeight

         // Example: 200 items and fraction 0.5 give position 100; fraction 1.2 is clamped to the
         // last index, 199.
         val newPosition =
            clampFloat(totalItemCount * offsetPercent, 0f, (totalItemCount - 1).toFloat())
        updatePosition(scroller, offsetPercent)
        // For more than 300 items the target is pinned to the top with zero offset; smaller lists
        // only scroll it into view.
        if (totalItemCount > 300) {
          scroller.layoutManager.scrollToPositionWithOffset(
              newPosition.toInt(), 0)
        } else {
          scroller.layoutManager.scrollToPosition(newPosition.toInt())
        }

         if (listener != null && adapter != null) {
          listener.setVisible(true)
          listener.setTitle(adapter.getTitle(newPosition.toInt()))
        }
        return true
      }

      MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
        scroller.dragging = false
        startY = 0f
        // Reports the release as a click, matching the accessibility lint check suppressed above.
        handleView.performClick()
        if (listener != null) listener.setVisible(false)
        return true
      }
    }

    return false
  }
}
