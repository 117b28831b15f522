/*
 * Function object returning true for ChatMessage values and false otherwise, including null.
 */
package app.chat2

import app.chat.data.ChatMessage

object MessageInstancePredicateAlt : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean {
        return item is ChatMessage
    }
}
