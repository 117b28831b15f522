package app.alarm

import android.view.View

/**
 * Posted after a list update: shows [view] (the list's container) while the list has items, hides it (GONE) when
 * it is empty. [kind] names the screen that posts it (the profile: 2); every kind does the same.
 */
class EmptyStateRunnable(private val view: View, private val empty: Boolean, val kind: Int) : Runnable {
    override fun run() {
        view.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
