/*
 * Click callback that hides the chat head's sneaker when the given view is its close button.
 */
package app.ui.headup

import android.view.View

class CloseClickHandler(private val owner: ChatHeadView, private val closeButton: View) : (Any) -> Unit {
    override fun invoke(event: Any) {
        if (closeButton == owner.binding.btnClose) {
            owner.sneaker?.hide()
        }
    }
}
