package app.chat2

import app.chat.data.ChatMessage

// The chat2 list code reads ChatMessage's getters in property form.
val ChatMessage.state: ChatMessage.MessageState get() = getState()
val ChatMessage.createdAt: Long get() = getCreatedAt()
val ChatMessage.messageId: Long get() = getMessageId()
val ChatMessage.requestId: String? get() = getRequestId()
val ChatMessage.sender: com.sendbird.android.User? get() = getSender()
val ChatMessage.isSentByMe: Boolean get() = isSentByMe()
