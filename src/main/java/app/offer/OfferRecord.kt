package app.offer

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The signed-in dealer's offer on a deal ("offer" of a deal row and of the estimate). amount is the offer's id (the
 * estimate screen keys the contract page, the chat channel and the extension with it); sum is the offered price,
 * total the final price of a closed deal, comment the notice given with the offer.
 */
@Parcelize
data class OfferRecord(
    @SerializedName("offer_id") val amount: Long = 0L,
    @SerializedName("deal_uuid") val dealUuid: String? = null,
    @SerializedName("offer_status") private val statusCode: Int? = null,
    @SerializedName("offer_level") val level: Int = 0,
    @SerializedName("price_offer") val sum: Long = 0L,
    @SerializedName("price_final") val total: Long = 0L,
    @SerializedName("price_offer_notice") val comment: String? = null,
    @SerializedName("extend_at") val extendAt: String? = null,
    @SerializedName("is_open") private val openVal: Int? = null,
) : Parcelable {
    @IgnoredOnParcel
    val status: OfferStatus get() = OfferStatus.of(statusCode)

    val price: Long get() = sum

    /** No standing offer (none yet, or cancelled): the dealer may bid. */
    val isOfferAble: Boolean get() = status == OfferStatus.NONE || status == OfferStatus.CANCELED

    /** Reserved by the customer: the deal can be closed through the contract page. */
    val isReadyToComplete: Boolean get() = status == OfferStatus.RESERVE || status == OfferStatus.EXTEND

    /** The customer has opened the offer. */
    fun isOpen(): Boolean = openVal == 1
}
