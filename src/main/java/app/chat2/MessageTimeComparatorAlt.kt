/*
 * Comparator placing later createdAt first; comparing anything but ChatMessage throws
 * ClassCastException.
 */
package app.chat2

import app.chat.data.ChatMessage

class MessageTimeComparatorAlt<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((second as ChatMessage).createdAt, (first as ChatMessage).createdAt)
    }
}
