/*
 * Holds the push token and user identity used to log in to chat, with an optional profile URL;
 * equals and hashCode cover all four fields.
 */
package app.chat.data

/**
 * JvmOverloads also gives Java callers a three-argument constructor, which leaves profileUrl null.
 */
class ChatLoginData @JvmOverloads constructor(val pushToken: String, val userId: String, val userNickname: String, val profileUrl: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatLoginData) return false

        if (pushToken != other.pushToken) return false
        if (userId != other.userId) return false
        if (userNickname != other.userNickname) return false
        if (profileUrl != other.profileUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pushToken.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userNickname.hashCode()
        result = 31 * result + (profileUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DataChatLogin(pushToken=$pushToken, userId=$userId, userNickname=$userNickname, profileUrl=$profileUrl)"
    }
}
