/*
 * Tracks a single press on a view from raw touch events and reports phases and clicks to a
 * listener. The pressed flag is set on down when the touch falls inside the view's bounds, and it
 * is cleared once a move leaves them or on cancel. A click fires only on an up inside the view
 * while still pressed. The return value tells the caller whether the gesture is still being
 * tracked.
 */
package touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

class PressGestureDetector(
    private val listener: Listener,
) {

    interface Listener {
        fun onPhase(view: View, event: MotionEvent, phase: TouchPhase)
        fun onClick(view: View, event: MotionEvent)
    }

    enum class TouchPhase {
        Down, Up, Move, Cancel
    }

    private var pressed = false
    private val bounds = Rect()

    fun isInside(view: View, x: Int, y: Int): Boolean {
        bounds.set(0, 0, view.width, view.height)
        return bounds.contains(x, y)
    }

    fun onTouch(view: View, event: MotionEvent?): Boolean {
        event ?: return false
        // Hidden or disabled views consume nothing and leave pressed as it was.
        if (view.visibility != View.VISIBLE || !view.isEnabled) {
            return false
        }
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed = isInside(view, event.x.toInt(), event.y.toInt())
                // Down is reported even when the touch lands outside the bounds; only the return
                // value reflects that.
                listener.onPhase(view, event, TouchPhase.Down)
                pressed
            }

            MotionEvent.ACTION_UP -> {
                var inside = false
                if (pressed) {
                    inside = isInside(view, event.x.toInt(), event.y.toInt())
                    if (inside) {
                        listener.onPhase(view, event, TouchPhase.Up)
                        if (pressed) {
                            listener.onClick(view, event)
                        }
                    }
                }
                inside
            }

            MotionEvent.ACTION_MOVE -> {
                if (pressed) {
                    pressed = isInside(view, event.x.toInt(), event.y.toInt())
                    if (pressed) {
                        listener.onPhase(view, event, TouchPhase.Move)
                    }
                }
                pressed
            }

            MotionEvent.ACTION_CANCEL -> {
                pressed = false
                listener.onPhase(view, event, TouchPhase.Cancel)
                false
            }

            else -> false
        }
    }
}
