/*
 * Prepares the chat room's message list. It installs a reversed vertical layout manager, sets up
 * the screen's messageManager, and adds a paging scroll listener and two click handlers.
 */
package app.chat

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager

class ChatRoomRecyclerSetup(private val fragment: ChatGroupChannelScreen) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        fragment.binding.viewRecycler.apply {
            setLayoutManager(
                RvLinearLayoutManager(
                    p1,
                    RecyclerView.VERTICAL
                ).apply {
                    // With reverseLayout, item 0 is placed at the bottom and the list grows upward
                    // from there.
                    reverseLayout = true
                })
            fragment.messageManager.apply {
                setUp()
                addOnScrollListener(ChatRoomScrollListener(fragment))
                onItemClick = ChatRoomItemLongClickListener(fragment)
                onItemChildClick = MessageLinkClickListener(fragment)
                // messageManager is attached as the adapter last, after its setup and listeners
                // are in place.
                adapter = this
            }
        }
    }
}
