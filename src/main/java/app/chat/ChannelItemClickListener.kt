/*
 * Turns a click on a row of the channel list into a search for that channel's URL.
 */
package app.chat

import android.view.View
import app.chat.data.ChatGroupChannelData

class ChannelItemClickListener(private val fragment: ChatGroupChannelListFragment) :
    (app.list.BaseListAdapter, View, Int) -> Unit {
    override fun invoke(p1: app.list.BaseListAdapter, p2: View, p3: Int) {
        val data = p1.getItem(p3)
        (data as? ChatGroupChannelData)?.let {
            ChatGroupChannelListFragment.search(fragment, it.url)
        }
    }
}
