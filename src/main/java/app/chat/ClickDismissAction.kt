/*
 * Dismisses the user list fragment when the clicked view is its back button; a click on any other
 * view does nothing.
 */
package app.chat

import android.view.View
import com.velveto.dealer.databinding.FragmentChatUserListBinding as ChatUserListBinding
import extensions.dismiss

class ClickDismissAction(instance: ChatUserListFragment, view: View) : (Any) -> Unit {

    val fragment = instance
    val clickedView = view
    override fun invoke(it: Any) {
        if (clickedView == (fragment.binding!! as ChatUserListBinding).btnBack) {
            dismiss(fragment)
        }
    }

}
