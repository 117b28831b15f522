/*
 * Click handler that removes the fragment when the clicked view is its back button; the emitted
 * item is ignored.
 */
package vallerio

import android.view.View
import app.util.removeFragment

class BackButtonAction(private val fragment: ValleRioFragment, private val view: View) : (Any) -> Unit {
    override fun invoke(it: Any) {
        if (view == fragment.binding.btnBack) {
            fragment.removeFragment()
        }
    }
}
