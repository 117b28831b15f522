/*
 * Builds a chat room screen for one channel URL, passing the URL in the fragment's arguments
 * Bundle.
 */
package app.chat

import android.os.Bundle

class ChatRoomFragmentFactory(val channelUrl: String) : () -> Any {
    override fun invoke(): Any {
        return ChatGroupChannelScreen().apply {
            arguments = Bundle().apply {
                // Arguments set this way are kept by Android when the fragment is recreated.
                putString("chat_room_key_channel_url", channelUrl)
            }
            backPressHandler.isEnabled = true
        }
    }
}
