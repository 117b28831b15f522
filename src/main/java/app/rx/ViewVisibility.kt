package app.rx

import android.view.View

/** Shows the view when [visible], hides it (GONE) otherwise. */
fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
