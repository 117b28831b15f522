package app.rx

import android.view.View
import app.ui.deferred.setVisibilityIfChanged

/** VISIBLE when show holds, else GONE; delay > 0 posts the change that many ms later. */
fun View.showIf(show: Boolean, delay: Long) {
    val flag = if (show) View.VISIBLE else View.GONE
    if (delay > 0) postDelayed({ setVisibilityIfChanged(flag) }, delay) else setVisibilityIfChanged(flag)
}
