/*
 * Pages chat messages in both directions whenever the list's scroll state changes.
 */
package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.cache.sync.ChannelController

class ChatRoomScrollListener(private val fragment: ChatGroupChannelScreen) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        // Both checks run on every state change and do not depend on each other, so a single call
        // may request both NEXT and PREVIOUS pages.
        if (fragment.messageManager.canLoadNext(view)) {
            fragment.viewModel.loadMessages(ChannelController.LoadDirection.NEXT)
        }

        // canLoadPrevious is passed 50, and canLoadNext gets no threshold.
        if (fragment.messageManager.canLoadPrevious(view, 50)) {
            fragment.viewModel.loadMessages(ChannelController.LoadDirection.PREVIOUS)
        }
    }
}
