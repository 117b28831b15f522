/*
 * Holds one chat push notification as read by Gson from snake_case JSON keys, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR must handle the five
 * fields in the same order: sender name, message, channel name, channel URL, then creation time in
 * milliseconds.
 */
package app.chat.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChatPushData(@SerializedName("sender_name") private val senderName: String?, @SerializedName("message") private val message: String?, @SerializedName("channel_name") private val channelName: String?, @SerializedName("channel_url") private val channelUrl: String?, @SerializedName("create_at_ms") private val createdAtMs: Long) : Parcelable {

    /**
     * No-argument form gives all-null strings and a creation time of 0.
     */
    constructor() : this(null, null, null, null, 0L)

    fun getChannelName(): String? {
        return channelName
    }

    fun getChannelUrl(): String? {
        return channelUrl
    }

    fun getMessage(): String? {
        return message
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatPushData) return false

        if (senderName != other.senderName) return false
        if (message != other.message) return false
        if (channelName != other.channelName) return false
        if (channelUrl != other.channelUrl) return false
        if (createdAtMs != other.createdAtMs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = senderName?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (channelName?.hashCode() ?: 0)
        result = 31 * result + (channelUrl?.hashCode() ?: 0)
        result = 31 * result + createdAtMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "DataChatPush(senderName=$senderName, message=$message, channelName=$channelName, channelUrl=$channelUrl, atCreatedMillis=$createdAtMs)"
    }

    /**
     * Order here must match createFromParcel's reads; swapping two writeString calls would
     * silently swap those fields, since all four are strings.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(senderName)
        out.writeString(message)
        out.writeString(channelName)
        out.writeString(channelUrl)
        out.writeLong(createdAtMs)
    }

    companion object CREATOR : Parcelable.Creator<ChatPushData> {
        override fun createFromParcel(parcel: Parcel): ChatPushData {
            // Reads back in write order; readString returns null for a string written as null, so
            // the nullable fields survive the round trip.
            return ChatPushData(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ChatPushData?> {
            return arrayOfNulls(size)
        }
    }
}
