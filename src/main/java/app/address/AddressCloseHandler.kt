/*
 * Click callback that finishes the activity only when its view is the binding's close button,
 * ignoring the event value.
 */
package app.address

import android.view.View
import com.velveto.dealer.ui.AddressWebActivity

class AddressCloseHandler(private val activity: AddressWebActivity, private val view: View)
    : (Any) -> Unit {
    override fun invoke(p1: Any) {
            when(view) {
                activity.binding.closeButton ->
                    activity.finish()
            }
        }
}
