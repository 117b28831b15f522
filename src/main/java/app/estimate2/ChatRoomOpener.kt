/*
 * Opens a chat room for a channel by giving a ChatRoomFactory to a FilterCache in SINGLE clear
 * mode. The FilterCache is moved onto the main thread, subscribed and bound to the estimate
 * fragment.
 */
package app.estimate2

import app.chat.data.ChatGroupChannelData
import app.settings.FilterCache
import app.util.bind
import app.util.trampolineToMain

class ChatRoomOpener(
    private val fragment: EstimateFragment
) : (ChatGroupChannelData) -> Unit {
    override fun invoke(channel: ChatGroupChannelData) {
        FilterCache
            .Builder()
            .apply {
                setMode(FilterCache.ClearMode.SINGLE)
                setSource(ChatRoomFactory(channel))
            }
            .build()
            .trampolineToMain()
            .subscribe()
            .bind(fragment)
    }

}
