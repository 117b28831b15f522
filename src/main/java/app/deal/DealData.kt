/*
 * Holds one deal row from the server, which Gson maps through SerializedName: the customer's
 * apply, the dealer's offer, the applicant and three counts. The derived getters read through the
 * nullable apply and offer and fall back when either is missing. dealStatus folds both statuses
 * into one DealStatus, and title doubles as the cache key. DealList wraps a page of rows.
 */
package app.deal

import app.cache.CacheItem
import app.deal2.ApplyStatus
import app.deal2.DealApply
import app.estimate.DataEstimate
import app.marker.ChatModel
import app.offer.OfferRecord
import app.offer.OfferStatus
import app.push.Validatable
import com.google.gson.annotations.SerializedName

data class DealData(
    @SerializedName("deal")     val dataApply: DealApply?,
    @SerializedName("offer")    val dataOffer: OfferRecord?,
    @SerializedName("user")     val dataApplicant: DataEstimate.Applicant?,
    @SerializedName("damage_cnt")     val damageCount: Long,
    @SerializedName("asg_dealer_cnt") val assignDealerCount: Long,
    @SerializedName("est_cnt")        val estimatedCount: Long,
) : CacheItem, Validatable, ChatModel {

    /**
     * A null apply or offer stays null in the result, and the applicant and the counts carry over
     * unchanged.
     */
    override fun getParent(): DealData
        = this.copy(dataApply = dataApply?.copy(), dataOffer = dataOffer?.copy())

    /** A copy whose apply and offer are copies too (what DataEstimate.normalized() rebuilds from). */
    fun normalized(): DealData = getParent()

    /**
     * Rows that lack both an apply uuid and an offer dealUuid all share the same fallback key.
     */
    override fun getKey(): Any
        = title

    val applyDate get() = dataApply?.createdAtDate
    val applyEndDate get() = dataApply?.endedAtDate
    val applyId get()   = dataApply?.userAddr
    val applyCount get()  = dataApply?.endedAtMs ?: 0L
    val offerLevel get() = dataOffer?.level ?: 0
    val applyType get() = dataApply?.makerType
    val applyLabel get() = dataApply?.modelTitle.orEmpty()
    val offerAmount get() = dataOffer?.amount ?: 0L
    val offerTotal get() = dataOffer?.total ?: 0L
    val offerSum get() = dataOffer?.sum ?: 0L

    // 화면 표시용 상태 코드 분류 로직
    val dealStatus: DealStatus
        get() {
            val deal = dataApply
            val offer = dataOffer
            // The result stays DEFAULT when there is no apply or its status type is null.
            var result = DealStatus.DEFAULT
            deal?.getDealStatusType()?.let { dealSts ->
                val isDealOpen = ApplyStatus.openStatuses.contains(dealSts)
                val offerSts = offer?.status
                // 입찰 상태의 순번 2..5 를 진행 중인 거래로 본다
                val hasDealReady = when(offerSts?.ordinal) {
                    // A null offer or offer status falls to else, so a missing offer counts as not
                    // ready.
                    2, 3, 4, 5 -> true
                    else -> false
                }

                // 입찰가능(오픈 상태)
                if (!hasDealReady && isDealOpen)
                    // For example, an apply status found in openStatuses with an offer at ordinal
                    // 0 gives OFFER_ALLOW.
                    result = DealStatus.OFFER_ALLOW
                else {
                    // These checks return at once and in this order, so an OFFER offer status wins
                    // even on a RESERVE or COMPLETE apply. A ready offer that matches none of them
                    // falls through to the expiry check.
                    if (hasDealReady) {
                        if (offerSts == OfferStatus.OFFER)         // 입찰 완료
                            return DealStatus.OFFER_DONE
                        if (dealSts == ApplyStatus.RESERVE && offerSts != OfferStatus.RESERVE)    // 예약 대기
                            return DealStatus.RESERVE_WAIT
                        if (dealSts == ApplyStatus.RESERVE && offerSts == OfferStatus.RESERVE) // 예약 완료
                            return DealStatus.RESERVE_DONE
                        if (dealSts == ApplyStatus.COMPLETE && offerSts == OfferStatus.COMPLETE) // 거래 완료
                            return DealStatus.DEAL_DONE
                    }
                    // 거래 종료
                    if ((dealSts in ApplyStatus.closedStatuses) && offerSts in OfferStatus.expirableStatuses)
                        // Otherwise DEFAULT is kept, as for a not-ready offer on an apply that is
                        // neither open nor closed.
                        result = DealStatus.EXPIRED
                }
            }
            return result
        }

    val title: String
        get() {
            return dataApply?.uuid ?: dataOffer?.dealUuid ?: ""
        }

    val isOfferAble get() : Boolean
        = dataOffer?.isOfferAble ?: false

    val isOfferReadyToComplete get() : Boolean
        = dataOffer?.isReadyToComplete ?: false

    override val isValid: Boolean
        get() {
            // Only the apply has to be present, so a row that holds just an offer is invalid.
            return dataApply != null
        }

    override fun toString() : String {
        return "DataDeal(dataApply=$dataApply, dataOffer=$dataOffer, dataApplicant=$dataApplicant, " +
                "damageCount=$damageCount, assignDealerCount=$assignDealerCount, estimatedCount=$estimatedCount)"
    }

    /**
     * getDeals turns a missing deals list into an empty one.
     */
    data class DealList(
            @SerializedName("total") private val total: Long = 0L
            , @SerializedName("deals") private val dealsList: ArrayList<DealData>? = null
    ) {
        fun getAllTotalCount() = total
        fun getDeals(): List<DealData> = dealsList ?: emptyList()

        override fun toString(): String {
            return "Wrapper(total=$total, dealList=$dealsList)"
        }
    }
}
