/*
 * On each call, builds a new ChatRoomFragment for one channel. It passes the channel url as the
 * only argument and enables the fragment's back-press handler.
 */
package app.estimate2

import android.os.Bundle
import app.chat.ChatRoomFragment
import app.chat.data.ChatGroupChannelData

class ChatRoomFactory(private val channel: ChatGroupChannelData) : () -> ChatRoomFragment {
    override fun invoke(): ChatRoomFragment {
        val url = channel.url
        val fragment = ChatRoomFragment()
        fragment.arguments = Bundle().apply {
            putString("chat_room_key_channel_url", url)
        }
        fragment.backPressHandler.isEnabled = true
        return fragment
    }
}
