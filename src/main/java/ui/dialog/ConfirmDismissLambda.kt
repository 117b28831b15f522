/*
 * Click handler that dismisses the owning AboutProfileDialog only when the clicked view is its
 * confirm button.
 */
package ui.dialog

import android.view.View
import app.binding.ActionBinding

class ConfirmDismissLambda(val owner: AboutProfileDialog, val view: View) : (Any) -> Unit {

	override fun invoke(it: Any) {
		if (view == (owner.binding!! as ActionBinding).btnConfirm) {
			owner.dismiss()
		}
	}
}
