/*
 * Hands the URL of a changed channel to the fragment's companion search method.
 */
package app.chat

import com.sendbird.android.GroupChannel

class ChannelChangeListener(private val fragment: ChatGroupChannelListFragment) : (GroupChannel) -> Unit {
    override fun invoke(channel: GroupChannel) {
        // The whole channel is reduced to its url; no other channel field is used.
        ChatGroupChannelListFragment.search(fragment, channel.url)
    }
}
