/*
 * A view that watches touch-downs and, when one lands outside the focused EditText, runs an
 * optional callback and clears that field's focus. It never consumes the touch.
 */
package app.touch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

open class EditTextDismissView(
    context: Context
) : View(context, null) {
    private val visibleRect = Rect()

    private var onTouchOutsideCallback: (() -> Unit)? = null
    var touchEventEnabled: Boolean = true

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!touchEventEnabled) return false
        // Only an Activity exposes currentFocus. Any other context makes this view ignore all
        // touches.
        val ctx = context as? Activity ?: return false //A context must be passed in which is of Activity base type.

        if (event == null) return false
        if (event.action == MotionEvent.ACTION_DOWN) {
            ctx.currentFocus?.let { currentFocus ->
                if (currentFocus is EditText) {
                    val editText = currentFocus
                    if (editText.isFocused) {
                        // Compares in screen coordinates, the field's global visible rect against
                        // rawX and rawY, so the test holds wherever this view sits relative to the
                        // field.
                        editText.getGlobalVisibleRect(visibleRect)
                        if (!visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                            // The callback runs before clearFocus, so it can still see the field
                            // focused.
                            onTouchOutsideCallback?.invoke()
                            editText.clearFocus()
                        }
                    }
                }
            }
        }
        // Every path returns false, so the touch reaches other handlers and this view gets no
        // later events of the gesture; only ACTION_DOWN matters here.
        return false
    }

    fun setOnTouchOutsideCallback(callback: () -> Unit) {
        onTouchOutsideCallback = callback
    }
}
