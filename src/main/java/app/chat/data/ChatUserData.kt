/*
 * Holds a chat user's id, nickname and profile URL, passed between Android components as a
 * Parcelable; writeToParcel and createFromParcel keep the order id, nickname, profileUrl.
 */
package app.chat.data

import android.os.Parcel
import android.os.Parcelable
import app.marker.ChatModel

class ChatUserData(val id: String?, val nickname: String?, val profileUrl: String?) : Parcelable, ChatModel {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatUserData) return false

        if (id != other.id) return false
        if (nickname != other.nickname) return false
        if (profileUrl != other.profileUrl) return false

        return true
    }

    /**
     * An instance with all three fields null hashes to 0, since each null counts as 0 and 31 times
     * 0 stays 0.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (profileUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DataChatUser(id=$id, nickname=$nickname, profileUrl=$profileUrl)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(nickname)
        out.writeString(profileUrl)
    }

    companion object CREATOR : Parcelable.Creator<ChatUserData> {
        override fun createFromParcel(parcel: Parcel): ChatUserData {
            // Reads in the order writeToParcel wrote; all three are strings, so a mismatch would
            // swap values without failing.
            return ChatUserData(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ChatUserData?> {
            return arrayOfNulls(size)
        }
    }
}
