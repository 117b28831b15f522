/*
 * Clears the push head-up view's sneaker reference when the sneaker is dismissed.
 */
package app.ui.headup

import com.irozon.sneaker.interfaces.OnSneakerDismissListener as a_2

class PushDismissListener(private val owner: PushHeadUpView) : a_2 {
    override fun onDismiss() {
        owner.sneaker = null
    }
}
