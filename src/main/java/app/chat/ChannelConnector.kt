package app.chat

import com.sendbird.android.GroupChannel
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * Opens the room's message collection on the channel (ChatTaskRunner's type 2 builds it, listens and loads the
 * first page of older messages) and completes.
 */
class ChannelConnector(private val chatManager: ChatManager, private val channel: GroupChannel) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        ChatTaskRunner(chatManager, channel, emitter).onMessageListLoaded(null, null)
    }
}
