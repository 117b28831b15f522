package app.util

import android.view.View

/** androidx ViewBindings.findChildViewById under the project's name (MoreFragment's hand-written binding). */
object ViewBindings {
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findChildViewById(view: View, id: Int): T =
        androidx.viewbinding.ViewBindings.findChildViewById<View>(view, id) as T
}
