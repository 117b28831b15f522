/*
 * Holds one received notification as a persisted record that can also be passed in a Parcel.
 * create copies a DataPush through its defaulting accessors. The template accessor maps the stored
 * type back to a DataPush.Template in the same way DataPush.type does, and resolveType passes that
 * template on to PushTypes. Read state is an Int flag that markRead sets to 1, and isExpired
 * measures age from the creation time. writeToParcel and CREATOR must keep the same field order
 * and null markers for an entity to survive a round trip.
 */
package com.velveto.dealer.data.push

import android.os.Parcel
import android.os.Parcelable
import app.marker.ChatModel
import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity

@Entity
class PushEntity(
        @SerializedName("noti_id") var id: Long,
        @SerializedName("uid") val uid: Long = 0,
        @SerializedName("noti_type") val typeVal: Int? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("body") val body: String? = null,
        @SerializedName("noti_params") val payload: String? = null,
        @SerializedName("created_at_ms") val atCreatedMillis: Long = 0,
        @SerializedName("is_read") var isReadVal: Int? = null
) : Parcelable, ChatModel {

    // derived accessors

    val template: DataPush.Template
        get() = (DataPush.Template.values().firstOrNull { it.typeValue == typeVal } ?: DataPush.Template.DEFAULT)

    /** What Main does with this push (PushTypes.PushTemplate of its template). */
    fun resolveType(): PushTypes.PushTemplate = PushTypes.PushTemplate.of(template)

    /** A deal push's noti_params: the deal (DealData JSON) it is about. */
    val orderNumber: String?
        get() = payload

    /**
     * expireMillis is 30 × 24 × 60 × 60 × 1,000 = 2,592,000,000 ms, computed as a Long because it
     * exceeds Int's 2,147,483,647. An entity counts as expired from exactly that age on, and a now
     * earlier than atCreatedMillis gives a negative age that never expires.
     */
    fun isExpired(now: Long): Boolean = (now - atCreatedMillis) >= expireMillis

    /**
     * Only the value 1 counts as read; null, 0 or any other number reads as unread.
     */
    val isRead: Boolean
        get() = isReadVal == 1

    /**
     * Changes a field that equals and hashCode both use, so an entity's hash differs after this
     * call; an entity held in a hash-based set or used as a map key should be taken out before it
     * is marked.
     */
    fun markRead() {
        isReadVal = 1
    }

    // region Parcelable ------------------------------------------------------

    override fun writeToParcel(
            out: Parcel,
            flags: Int
    ) {
        out.writeLong(id)
        out.writeLong(uid)
        // Each nullable Int is written as a presence flag followed by its value: a typeVal of 201
        // writes 1 then 201, while a null writes only 0.
        typeVal?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeString(title)
        out.writeString(body)
        out.writeString(payload)
        out.writeLong(atCreatedMillis)
        isReadVal?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    // endregion

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushEntity) return false

        if (id != other.id) return false
        if (uid != other.uid) return false
        if (typeVal != other.typeVal) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (payload != other.payload) return false
        if (atCreatedMillis != other.atCreatedMillis) return false
        if (isReadVal != other.isReadVal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + (typeVal?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + atCreatedMillis.hashCode()
        result = 31 * result + (isReadVal?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "PushEntity(id=$id, uid=$uid, typeVal=$typeVal, title=$title, body=$body, payload=$payload, " +
                    "atCreatedMillis=$atCreatedMillis, isReadVal=$isReadVal)"

    /**
     * create takes typeVal from DataPush.type, so a noti_type with no matching Template entry, say
     * 999, resolves to DEFAULT and is stored as null; templateId and templateParams are not
     * carried into the entity.
     */
    companion object {

        // constants -------------------------------------------------------
        private const val expireMillis = 30 * 24 * 60 * 60 * 1_000L

        @JvmField
        val CREATOR: Parcelable.Creator<PushEntity> = object : Parcelable.Creator<PushEntity> {
            // Reads fields in exactly the order writeToParcel writes them. For each nullable Int
            // it reads the flag first and reads the value only when the flag is non-zero, so
            // reordering either side misaligns every later field.
            override fun createFromParcel(parcel: Parcel): PushEntity = PushEntity(
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt()
            )

            override fun newArray(size: Int): Array<PushEntity?> = arrayOfNulls(size)
        }

        // factory -------------------------------------------------------
        fun create(
                id: Long,
                uid: Long,
                dataPush: DataPush,
                at: Long,
                isRead: Int?
        ): PushEntity = PushEntity(
                id = id,
                uid = uid,
                typeVal = dataPush.type.typeValue,
                title = dataPush.titleText,
                body = dataPush.bodyText,
                payload = dataPush.typeParamsSafe,
                atCreatedMillis = at,
                isReadVal = isRead
        )
    }
}
