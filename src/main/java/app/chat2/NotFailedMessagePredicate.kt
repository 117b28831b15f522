/*
 * Singleton predicate that is true for every message whose state is not FAILED.
 */
package app.chat2

import app.chat.data.ChatMessage

object NotFailedMessagePredicate : (ChatMessage) -> Boolean {
    override fun invoke(message: ChatMessage): Boolean {
        return message.state != ChatMessage.MessageState.FAILED
    }
}
