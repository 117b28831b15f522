/*
 * Models chat messages taken from the Sendbird SDK as app-side values that carry a delivery state.
 * ChatMessage is the common base with state, request id, message id, creation time and sender;
 * UserMessage adds text, link fields and metadata, and FileMessage adds URL, name, size and MIME
 * type. fromSdkMessage is the entry point: it maps an SDK user or file message plus a
 * caller-chosen MessageState to one of these subclasses and yields null for anything else.
 * MessageBatch carries raw SDK messages that share one state, with a change type and remove
 * reason.
 */
package app.chat.data

import app.cache.sync.ChangeType as ChangeAction
import app.cache.sync.RemoveReason
import app.marker.ChatModel
import com.sendbird.android.AdminMessage
import com.sendbird.android.BaseMessage
import com.sendbird.android.SendBird
import com.sendbird.android.User

abstract class ChatMessage : ChatModel {

    /**
     * States a message can be in; fromSdkMessage takes the state from its caller, not from the SDK
     * message.
     */
    enum class MessageState {
        SUCCEEDED,
        PENDING,
        FAILED
    }

    abstract fun getState(): MessageState

    abstract fun getRequestId(): String?

    abstract fun getMessageId(): Long

    abstract fun getCreatedAt(): Long

    abstract fun getSender(): User?

    fun isSentByMe(): Boolean {
        val sender = this.getSender() ?: return false
        val currentUser = SendBird.getCurrentUser() ?: return false
        return sender.userId == currentUser.userId
    }

    /**
     * Plain holder for a text message; state comes first in this constructor but sender comes
     * first in FileMessage, so positional calls must follow each class's own order.
     */
    class UserMessage(
        private val state: MessageState,
        private val requestId: String?,
        private val messageId: Long,
        private val createdAt: Long,
        private val sender: User?,
        val message: String?,
        val url: String?,
        val urlTitle: String?,
        val urlImage: String?,
        val data: String?
    ) : ChatMessage() {

        override fun getState(): MessageState {
            return state
        }

        override fun getRequestId(): String? {
            return requestId
        }

        override fun getMessageId(): Long {
            return messageId
        }

        override fun getCreatedAt(): Long {
            return createdAt
        }

        override fun getSender(): User? {
            return sender
        }

        /**
         * Compares all ten fields, so a pending and a succeeded copy of the same message with
         * equal ids are still unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserMessage) return false

            if (state != other.state) return false
            if (requestId != other.requestId) return false
            if (messageId != other.messageId) return false
            if (createdAt != other.createdAt) return false
            if (sender != other.sender) return false
            if (message != other.message) return false
            if (url != other.url) return false
            if (urlTitle != other.urlTitle) return false
            if (urlImage != other.urlImage) return false
            if (data != other.data) return false

            return true
        }

        /**
         * Folds the same ten fields as equals with multiplier 31, nulls counting as 0, keeping
         * hash and equality consistent.
         */
        override fun hashCode(): Int {
            var result = state.hashCode()
            result = 31 * result + (requestId?.hashCode() ?: 0)
            result = 31 * result + messageId.hashCode()
            result = 31 * result + createdAt.hashCode()
            result = 31 * result + (sender?.hashCode() ?: 0)
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (urlTitle?.hashCode() ?: 0)
            result = 31 * result + (urlImage?.hashCode() ?: 0)
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "UserMsg(state=$state, requestId=$requestId, messageId=$messageId, createdAt=$createdAt, sender=$sender, message=$message, url=$url, urlTitle=$urlTitle, urlImage=$urlImage, data=$data)"
        }
    }

    /**
     * Holder for a file message; url is non-null and, when built by fromSdkMessage, already
     * carries the auth query for files that need it.
     */
    class FileMessage(
        private val sender: User?,
        private val state: MessageState,
        private val requestId: String?,
        private val messageId: Long,
        private val createdAt: Long,
        val url: String,
        val name: String?,
        val size: Int?,
        val type: String?
    ) : ChatMessage() {

        override fun getState(): MessageState {
            return state
        }

        override fun getRequestId(): String? {
            return requestId
        }

        override fun getMessageId(): Long {
            return messageId
        }

        override fun getCreatedAt(): Long {
            return createdAt
        }

        override fun getSender(): User? {
            return sender
        }

        /**
         * Includes url, so the same auth-required file message mapped under two different session
         * keys compares unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FileMessage) return false

            if (sender != other.sender) return false
            if (state != other.state) return false
            if (requestId != other.requestId) return false
            if (messageId != other.messageId) return false
            if (createdAt != other.createdAt) return false
            if (url != other.url) return false
            if (name != other.name) return false
            if (size != other.size) return false
            if (type != other.type) return false

            return true
        }

        override fun hashCode(): Int {
            var result = sender?.hashCode() ?: 0
            result = 31 * result + state.hashCode()
            result = 31 * result + (requestId?.hashCode() ?: 0)
            result = 31 * result + messageId.hashCode()
            result = 31 * result + createdAt.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (size?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FileMsg(sender=$sender, state=$state, requestId=$requestId, messageId=$messageId, createdAt=$createdAt, url=$url, name=$name, size=$size, type=$type)"
        }
    }

    /**
     * Groups SDK messages that share one state so they can be passed along in one step; channel
     * holds the change type and options the remove reason, and either may be null.
     */
    class MessageBatch(
        val state: MessageState,
        val messages: List<BaseMessage>,
        val channel: ChangeAction?,
        val options: RemoveReason?
    )

    companion object {
        /**
         * Returns null for a null message, an AdminMessage or any other subtype, so callers
         * mapping a list must drop nulls. The state is passed straight through, so a message
         * loaded from history and one just sent can be tagged differently.
         */
        fun fromSdkMessage(message: BaseMessage?, state: MessageState): ChatMessage? {
            return when (message) {
                is com.sendbird.android.UserMessage -> {
                    val sender = message.sender
                    val requestId = message.requestId
                    val messageId = message.messageId
                    val messageText = message.message
                    // When this is null, the link URL, title and image all become null, while the
                    // text and metadata are still set.
                    // The SDK stand-in sends no Open Graph data (its UserMessage carries no OgMetaData).
                    val linkUrl: String? = null
                    val summaryTitle: String? = null
                    val summaryImageUrl: String? = null
                    val createdAt = message.createdAt
                    val metadata = message.data
                    // Arguments follow UserMessage's order, with state first and the sender fifth.
                    UserMessage(
                        state,
                        requestId,
                        messageId,
                        createdAt,
                        sender,
                        messageText,
                        linkUrl,
                        summaryTitle,
                        summaryImageUrl,
                        metadata
                    )
                }

                is com.sendbird.android.FileMessage -> {
                    val sender = message.sender
                    val requestId = message.requestId
                    val messageId = message.messageId
                    val createdAt = message.createdAt
                    val rawFileUrl = message.url
                    // Files that require auth get the session key appended as a query parameter
                    val fileUrl = if (message.isRequireAuth) {
                        // For a raw url u and session key k the result is u?auth=k; the key is
                        // read at mapping time, so a later session change leaves this url holding
                        // the old key.
                        String.format("%s?auth=%s", rawFileUrl, SendBird.getSessionKey())
                    } else {
                        rawFileUrl
                    }
                    val fileName = message.name
                    val fileSize = message.size
                    val mimeType = message.type
                    // Arguments follow FileMessage's order, with sender first and state second.
                    FileMessage(
                        sender,
                        state,
                        requestId,
                        messageId,
                        createdAt,
                        fileUrl,
                        fileName,
                        fileSize,
                        mimeType
                    )
                }

                is AdminMessage -> null
                else -> null
            }
        }
    }
}
