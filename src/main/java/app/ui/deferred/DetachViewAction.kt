/*
 * Removes a view from its parent when that parent is a ViewGroup, and otherwise does nothing.
 */
package app.ui.deferred

import android.view.View
import android.view.ViewGroup

internal object DetachViewAction : (View) -> Unit {

    override fun invoke(actionView: View) {
        val actionViewParent = actionView.parent
        if (actionViewParent is ViewGroup) {
            actionViewParent.removeView(actionView)
        }
    }
}
