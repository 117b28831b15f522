package app.chat

import android.view.View
import app.ui.deferred.ViewUtils

/** Hides the list's container while it is empty (the empty state shows instead) and shows it otherwise. */
class ListContainerVisibility(private val container: View, private val isEmpty: Boolean) : Runnable {
    override fun run() {
        ViewUtils.setVisibilityIfChanged(container, if (isEmpty) View.INVISIBLE else View.VISIBLE)
    }
}
