package app.offer

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The signed-in dealer's offer on a deal (the "offer" object of a deal row or an estimate). */
@Parcelize
data class OfferRecord(
    @SerializedName("offer_id") val offerId: Long = 0,
    @SerializedName("deal_uuid") val dealUuid: String? = null,
    @SerializedName("offer_status") private val offerStatus: Int? = null,
    @SerializedName("offer_level") val level: Int = 0,
    @SerializedName("price_offer") val price: Long = 0,
    @SerializedName("price_offer_notice") val comment: String? = null,
    @SerializedName("offer_cnt") val amount: Long = 0,
    @SerializedName("price_final") val total: Long = 0,
    @SerializedName("price_sum") val sum: Long = 0,
) : Parcelable {
    val status: OfferStatus
        get() = OfferStatus.of(offerStatus)

    /** No live offer yet (none, or a cancelled one): the dealer may bid. */
    val isOfferAble: Boolean
        get() = status == OfferStatus.NONE || status == OfferStatus.CANCELED

    /** A reserved (or extended) offer waits for the deal to complete. */
    val isReadyToComplete: Boolean
        get() = status == OfferStatus.RESERVE || status == OfferStatus.EXTEND

    fun isOpen(): Boolean = status.ordinal in 2..5
}
