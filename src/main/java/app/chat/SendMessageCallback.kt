package app.chat

import com.sendbird.android.BaseChannel
import com.sendbird.android.SendBirdException
import com.sendbird.android.UserMessage
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * The text send's result: handed to the room's message collection (the pending copy gives way to the sent one,
 * or moves to the failed ones), then the send's stream gets whether it worked or will be resent (a failure the
 * collection's MessageResender takes: ChannelController.handleSendMessageResponse's rule) and ends.
 */
class SendMessageCallback(
    private val chatManager: ChatManager,
    private val emitter: ObservableEmitter<Boolean>,
    private val kind: Int
) : BaseChannel.SendUserMessageHandler {
    override fun onSent(message: UserMessage?, e: SendBirdException?) {
        if (message != null) chatManager.channel?.handleSendMessageResponse(message, e)
        emitter.onNext(e == null || chatManager.channel != null && message?.isResendable() == true)
        emitter.onComplete()
    }
}
