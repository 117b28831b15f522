package app.rx

import android.view.View
import app.ui.deferred.ViewUtils

/** Shows a list's empty-state view while the list has nothing to show, and hides it otherwise. */
object EmptyState {
    /** [step] names the step that asks (1 a channel event, 2 a finished load); both show the same. */
    fun toggle(emptyView: View, isEmpty: Boolean, step: Int) {
        ViewUtils.setVisibilityIfChanged(emptyView, if (isEmpty) View.VISIBLE else View.GONE)
    }
}
