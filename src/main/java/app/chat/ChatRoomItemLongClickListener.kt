/*
 * Responds to a click on any chat room item by calling reset on the screen.
 */
package app.chat

import android.view.View
import app.list.BaseListAdapter
import app.util.reset

class ChatRoomItemLongClickListener(private val fragment: ChatGroupChannelScreen) :
    (BaseListAdapter, View, Int) -> Unit {
    /**
     * The adapter, view and position are all ignored, so every item behaves the same.
     */
    override fun invoke(p1: BaseListAdapter, p2: View, p3: Int) {
        fragment.reset()
    }
}
