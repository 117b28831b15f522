/*
 * Clears the chat head view's sneaker reference when the sneaker is dismissed.
 */
package app.ui.headup

import com.irozon.sneaker.interfaces.OnSneakerDismissListener as a_2

class SneakerDismissListener(private val owner: ChatHeadView) : a_2 {
    override fun onDismiss() {
        owner.sneaker = null
    }
}
