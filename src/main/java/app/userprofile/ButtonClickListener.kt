/*
 * Dispatches a click by the view passed at construction, not the invoke argument: the back button
 * removes the fragment from its parent, and the modify button passes ModifyInfoAlert to
 * withContext.
 */
package app.userprofile

import android.view.View
import app.binding.FragmentMyProfileInfoBinding
import app.util.removeFromParent
import app.util.withContext

class ButtonClickListener(private val container: MyProfileInfoFragment,
                          private val view: View) : (Any) -> Unit {
    override fun invoke(target: Any) {
        (container.binding as FragmentMyProfileInfoBinding).apply {
            when (view) {
                btnBack -> container.removeFromParent()
                btnModify -> withContext(container, ModifyInfoAlert)
            }
        }
    }
}
