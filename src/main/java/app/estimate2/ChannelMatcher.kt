package app.estimate2

import app.chat.data.ChatGroupChannelData
import app.chat.data.SyvaVanKey
import json.JsonConverter

class ChannelMatcher(
    private val fragment: EstimateFragment
) : (List<ChatGroupChannelData>) -> Unit {
    override fun invoke(channels: List<ChatGroupChannelData>) {
        val searchQuery = fragment.viewModel.searchQuery
        val dealCount = fragment.viewModel.currentDeal.dataOffer?.offerId ?: 0L
        // A channel never matches if its payload doesn't parse into a SyvaVanKey, or if the key
        // has no uuid or an offer id of 0. The first match is opened as a chat room.
        channels.find { c: ChatGroupChannelData ->
            val key = JsonConverter.fromJson(c.payload, SyvaVanKey::class.java, null)
            var result: SyvaVanKey? = null
            if (key != null) {
                val uuid = key.dealUuid
                val id = key.offerId
                if (uuid != null && id != 0L) {
                    // Only the uuid and offer id are carried into the key that gets matched.
                    result = SyvaVanKey(uuid, id, null)
                }
            }
            if (result != null) result.matches(searchQuery, dealCount) else false
        }?.let(ChatRoomOpener(fragment))
    }
}
