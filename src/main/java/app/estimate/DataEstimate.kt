/*
 * Holds one estimate record read from JSON, with Gson's SerializedName imported as b_2 to map each
 * key. It carries the deal, offer and applicant objects, integer damage flags, four picture URLs
 * and three counters. Computed properties turn the flags and the fault string into enums and
 * lists. toParams packs the deal, offer, applicant and counters into a DealData, which getDeal and
 * normalized both build on. The nested Offer, Cancel and Extend types each add a short constructor
 * that leaves their id field at its default.
 */
package app.estimate

import app.deal.DealData
import app.deal2.DealApply
import app.offer.OfferRecord
import app.ui.deferred.splitToNonBlank
import com.google.gson.annotations.SerializedName as b_2

/**
 * Every flag is a nullable Int, and the derived properties below count a flag as set only when it
 * equals 1, so 0, 2 and null all read as unset.
 */
data class DataEstimate(
    @b_2("deal")                  val dataApply: DealApply? = null,
    @b_2("offer")                 val dataOffer: OfferRecord? = null,
    @b_2("user")                  val dataApplicant: Applicant? = null,

    @b_2("is_brand_new")          val phoneStateVal: Int? = null,

    @b_2("glass_broken")          val brokenFrontGlassVal: Int? = null,
    @b_2("rear_glass_broken")     val brokenRearGlassVal: Int? = null,
    @b_2("frame_broken")          val brokenFrameVal: Int? = null,

    @b_2("glass_damage")          val damageFrontGlassVal: Int? = null,
    @b_2("rear_glass_damage")     val damageRearGlassVal: Int? = null,
    @b_2("frame_damage")          val damageFrameVal: Int? = null,

    @b_2("glass_scratch")         val scratchFrontGlassVal: Int? = null,
    @b_2("rear_glass_scratch")    val scratchRearGlassVal: Int? = null,
    @b_2("frame_dent")            val scratchFrameVal: Int? = null,

    @b_2("glass_micro_scratch")       val microScratchGlassVal: Int? = null,
    @b_2("rear_glass_micro_scratch")  val microScratchRearGlassVal: Int? = null,
    @b_2("frame_micro_scratch")       val microscratchFrameVal: Int? = null,

    @b_2("lcd_burn_in")           val burnInVal: Int? = null,
    @b_2("lcd_damage")            val lcdVal: Int? = null,

    @b_2("malfunctions_raw")      val faultyString: String? = null,

    @b_2("front_pic_url")         val picFrontUrl: String? = null,
    @b_2("rear_pic_url")          val picRearUrl: String? = null,
    @b_2("up_pic_url")            val picUpUrl: String? = null,
    @b_2("down_pic_url")          val picDownUrl: String? = null,

    @b_2("damage_cnt")            val damageCount: Long = 0,
    @b_2("asg_dealer_cnt")        val assignDealerCount: Long = 0,
    @b_2("est_cnt")               val estimatedCount: Long = 0,
    @b_2("is_shown")              val isShownVal: Int? = null
) {
    // The type is nullable but the getter never returns null: 1 gives EXIST, and anything else,
    // including null, gives NONE.
    val burnInState: DamageExistence?
        get() = if (burnInVal == 1) DamageExistence.EXIST else DamageExistence.NONE

    // Works like burnInState: only lcdVal 1 gives EXIST.
    val lcdState: LcdState?
        get() = if (lcdVal == 1) LcdState.EXIST else LcdState.NONE

    // Picks the first PhoneState whose value equals phoneStateVal, and falls back to OPENED when
    // the value is null or matches no entry.
    val phoneState: PhoneState
        get() = PhoneState.values().firstOrNull { it.value == phoneStateVal } ?: PhoneState.OPENED

    // Returns a new instance and leaves this one unchanged; every field other than the deal, offer
    // and applicant is kept from this.
    fun normalized(): DataEstimate {
        // Only dataApply and dataOffer are taken from the normalized DealData; the applicant gets
        // a shallow data-class copy instead.
        val data = toParams().normalized()

        return copy(
            dataApply = data.dataApply,
            dataOffer = data.dataOffer,
            dataApplicant = dataApplicant?.copy(),
        )
    }

    // A part is listed when its flag value is 1.
    val damageParts: List<DamagePart>
        get() = listOf(
            DamagePart.FRONT_GLASS to damageFrontGlassVal,
            DamagePart.REAR_GLASS to damageRearGlassVal,
            DamagePart.FRAME to damageFrameVal
        )
            .mapNotNull { (part, state) ->
                if (state == 1) part else null
            }

    // Uses the three micro-scratch flags; for example, front 1, rear null and frame 1 gives
    // [FRONT_GLASS, FRAME].
    val scratchParts: List<GlassDamagePart>
        get() = listOf(
            GlassDamagePart.FRONT_GLASS to microScratchGlassVal,
            GlassDamagePart.REAR_GLASS to microScratchRearGlassVal,
            GlassDamagePart.FRAME to microscratchFrameVal
        )
            .mapNotNull { (part, state) ->
                if (state == 1) part else null
            }

    // Comma-separated fault codes; unknown codes are skipped.
    val malfunctions: List<FaultType>
        get() = faultyString
            ?.splitToNonBlank(",")
            ?.mapNotNull { code ->
                FaultType.values().firstOrNull { it.code == code }
            } ?: emptyList()

    /** The estimate's id (its offer's) and its deal, in the form TaskRunnable reads them. */
    fun getId(): Long = dataOffer?.offerId ?: 0
    // Builds a new DealData through toParams on each call, so callers never share one instance.
    fun getDeal(): DealData = toParams()

    // Damage flags, picture URLs, the fault string and isShownVal are not carried into the
    // DealData.
    fun toParams() = DealData(
        dataApply = dataApply,
        dataOffer = dataOffer,
        dataApplicant = dataApplicant,
        damageCount = damageCount,
        assignDealerCount = assignDealerCount,
        estimatedCount = estimatedCount,
    )

    // Keeps the order front, rear, up, down and drops nulls; for example, only rear and down set
    // gives a two-item list.
    val picUrls: List<String>
        get() = listOfNotNull(picFrontUrl, picRearUrl, picUpUrl, picDownUrl)

    // Applicant details as sent under the "user" key.
    data class Applicant(
        @b_2("user_name") val name: String? = null,
        @b_2("user_phone_no") val phoneNumber: String? = null
    )

    // priceOffer defaults to 0 when the JSON omits it.
    data class Offer(
        @b_2("deal_uuid") val dealUUID: String? = null,
        @b_2("price_offer") val priceOffer: Long = 0,
        @b_2("price_offer_notice") val offerNotice: String? = null
    ) {
        /** The form the offer dialog builds it in. */
        constructor(price: Long, deliveryNotice: String) : this(null, price, deliveryNotice)
    }

    // dealUUID stays null unless the primary constructor sets it.
    data class Cancel(
        @b_2("deal_uuid") val dealUUID: String? = null,
        @b_2("offer_cancel_reason") val offerCancelReason: String? = null
    ) {
        /** The form the cancel dialog builds it in. */
        constructor(reason: String) : this(null, reason)
    }

    // The secondary constructor fixes offerId at 0L.
    data class Extend(
        @b_2("offer_id")      val offerId: Long = 0,
        @b_2("extend_reason") val expendReason: String? = null,
        @b_2("extend_at")     val extendedAt: String? = null
    ) {
        /** The form the extend dialog builds it in. */
        constructor(extendReason: String?, extendAt: String?) : this(0L, extendReason, extendAt)
    }
}
