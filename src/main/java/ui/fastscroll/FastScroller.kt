/*
 * Drives a fast-scroll handle: it shows the handle, places it along its parent by a 0–1 progress,
 * and fades it out a fixed delay after the last update unless a drag is under way.
 * HandleScrollListener feeds progress from list scrolling, HandleTouchListener feeds it from drags
 * and toggles dragging, and both go through updatePosition. listView and layoutManager must be set
 * before any drag moves, and the optional ScrollIndicator mirrors the handle's y.
 */
package ui.fastscroll

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.clampFloat

class FastScroller(
          val handleView: View,
          val listener: ScrollIndicator? = null,
          /**
           * Handle view visibility animation duration.
           */
          val animationDuration: Long = 300L,
          /**
           * Delay of the automatic hide of the handle.
           */
          val hideDelay: Long = 1000L) {
  /**
   * Set by the touch listener; while true, list scrolls don't move the handle and the fade-out is
   * skipped.
   */
  var dragging = false
  /** The scroll indicator under the name the list set-ups read it by. */
  val bubble: ScrollIndicator? = listener
  /**
   * Holds the pending hide so the next show can cancel it before posting a fresh one.
   */
  private var hideRunnable = Runnable { }
  var adapter: SectionTitles? = null
  lateinit var listView: RecyclerView
  lateinit var layoutManager: LinearLayoutManager

  /**
   * Sets the scroll handle visibility. If `visible`, the handle wouldn't hide automatically.
   */
   private fun setHandleVisible(visible: Boolean) {
    // A hide asked for mid-drag falls to the else branch, so the handle stays opaque and the hide
    // timer is re-armed instead.
    if (!visible && !dragging) {
      val animation: AlphaAnimation = AlphaAnimation(1f, 0f)
      animation.duration = animationDuration
      animation.fillAfter = true
      animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) = Unit
        // Rechecks dragging because a drag may start during the fade; the alpha is then set to
        // match, so the handle is not left invisible under the finger.
        override fun onAnimationEnd(animation: Animation) {
          if (dragging) {
            handleView.alpha = 1f
          } else {
            handleView.alpha = 0f
          }
        }

        override fun onAnimationRepeat(animation: Animation) = Unit
      })
      handleView.startAnimation(animation)
    } else {
      handleView.clearAnimation()
      if (handleView.alpha != 1f) handleView.alpha = 1f
      // Each show restarts the timer, so with the default 1000 ms the handle hides one second
      // after the last update.
      handleView.removeCallbacks(hideRunnable)
      hideRunnable = Runnable { setHandleVisible(false) }
      handleView.postDelayed(hideRunnable, hideDelay)
    }
  }

  companion object {
    /**
     * Updates the handle position.
     */
     internal fun updatePosition(fastScroller: FastScroller, offsetProgress: Float) {
      fastScroller.setHandleVisible(true)
      // Example: parent 1000 px, handle 100 px gives 900 px of travel; progress 0.5 puts y at 450,
      // and progress 1.3 is clamped to 900.
      val scrollWidgetHeight = (fastScroller.handleView.parent as View).height - fastScroller.handleView.height
      val y = clampFloat(offsetProgress * scrollWidgetHeight, 0f, scrollWidgetHeight.toFloat())
      fastScroller.handleView.y = y
      if (fastScroller.listener != null) fastScroller.listener.setProgress(y)
    }
  }
}
