package app.chat.data

import com.google.gson.annotations.SerializedName

/**
 * Gson reads this from JSON with the keys "deal_uuid" and "offer_id"; those key names must not
 * change.
 */
class SyvaVanKey(@SerializedName("deal_uuid") private val dealUuid: String?, @SerializedName("offer_id") private val offerId: Long) {

    /** The key as the chat code builds it, with a third part it doesn't use. */
    constructor(dealUuid: String?, offerId: Long, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(dealUuid, offerId)

    fun getDealUuid(): String? {
        return dealUuid
    }

    fun getOfferId(): Long {
        return offerId
    }

    /**
     * A null uuid or a zero offerId never matches, even when the stored values are also null or
     * zero. For example, matches(null, 0) is always false.
     */
    fun matches(uuid: String?, offerId: Long): Boolean {
        return if (uuid != null && offerId != 0L) {
            dealUuid == uuid && this.offerId == offerId
        } else {
            false
        }
    }
}
