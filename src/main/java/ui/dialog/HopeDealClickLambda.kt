/*
 * Forwards a click on the area frame to the owner's listener with its current filter, doing
 * nothing if either is null.
 */
package ui.dialog

import android.view.View

class HopeDealClickLambda(val owner: HopeDealAreaView, val view: View) : (Any) -> Unit {

	override fun invoke(it: Any) {
		if (view == owner.binding.layoutBtnFrame) {
            owner.filter?.let { filter ->
                owner.listener?.onFilterChanged(owner, filter)
            }
        }
	}
}
