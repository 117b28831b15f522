/*
 * Singleton predicate that is true only for messages whose state is FAILED.
 */
package app.chat2

import app.chat.data.ChatMessage

object FailedMessagePredicate : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean {
        return message.state == ChatMessage.MessageState.FAILED
    }
}
