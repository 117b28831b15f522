package chat

import app.chat.data.ChatPushData
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.SendBird

/** Main's chat handler: each message received while Main is resumed goes out as a chat push, and the unread count is refreshed. */
class ChannelHandlerImpl : SendBird.ChannelHandler() {
    override fun onMessageReceived(channel: BaseChannel, message: BaseMessage) {
        Notifier.chatPushSubject.onNext(
            ChatPushData(null, message.message, channel.name, channel.url, message.createdAt)
        )
        Notifier.refresh()
    }
}
