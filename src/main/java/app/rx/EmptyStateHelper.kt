package app.rx

import android.view.View

/** The empty view of a list: shown while the list is empty. */
object EmptyStateHelper {
    /** [kind] names the screen (the profile: 5); every kind does the same. */
    fun setEmptyState(view: View, empty: Boolean, kind: Int) {
        view.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
