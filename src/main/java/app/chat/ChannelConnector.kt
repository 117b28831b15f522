package app.chat

import app.cache.sync.GetChannelTask
import com.sendbird.android.GroupChannel
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe

/**
 * Opens the room's message collection on the channel fetched anew through the sync layer (GetChannelTask; ChatTaskRunner's
 * type 2 builds it, listens, loads the first page of older messages) and completes.
 */
class ChannelConnector(private val chatManager: ChatManager, private val channel: GroupChannel) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        GetChannelTask(ChatTaskRunner(chatManager, channel, emitter), channel.url, chatManager.listQuery, Long.MAX_VALUE).run()
    }
}
