/*
 * Hands an image send's result to the current room's message collection, then emits whether the
 * send worked and ends the stream.
 */
package app.chat

import com.sendbird.android.BaseChannel
import com.sendbird.android.FileMessage
import com.sendbird.android.SendBirdException
import io.reactivex.rxjava3.core.ObservableEmitter

/** The image send's result, handled as SendMessageCallback handles a text's. */
class SendImageListener(private val chatManager: ChatManager, private val emitter: ObservableEmitter<Boolean>) :
    BaseChannel.SendFileMessageHandler {
    override fun onSent(message: FileMessage?, e: SendBirdException?) {
        if (message != null) chatManager.channel?.handleSendMessageResponse(message, e)
        // Unlike the text send, any error emits false, even for a message the collection could
        // resend.
        emitter.onNext(e == null)
        emitter.onComplete()
    }
}
