package app.chat

import app.cache.sync.ChannelController
import logging.Logger

/** Hears the room's first page load; logs how it went. */
class MessageListCallback(private val chatManager: ChatManager, private val collection: ChannelController) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Logger.d("first page of ${collection.channel.url} loaded: $success (current: ${chatManager.channel === collection})")
    }
}
