/*
 * Holds one deal request, read by Gson from snake_case JSON keys and passed between Android
 * components as a Parcelable. The raw codes and date strings stay private. Computed properties
 * turn them into enums, parsed dates and display text, and each one is recomputed on every read.
 */
package app.deal2

import android.os.Parcelable
import app.date.DateParser
import app.deal.PhoneContract
import app.phone.PhoneMaker
import app.time.ZonedDate
import app.ui.deferred.orDefault
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

// 거래의뢰 정보
@Parcelize
data class DealApply(
    @SerializedName("deal_uuid")
    private val dealUuid: String? = null,
    @SerializedName("deal_status")
    private val dealStatus: Int? = null,
    @SerializedName("model_maker_id")
    private val modelMakerId: Int? = null,
    @SerializedName("model_name")
    val modelName: String? = null,
    @SerializedName("phone_cap")
    val phoneCap: String? = null,
    @SerializedName("user_addr")
    val userAddr: String? = null,
    @SerializedName("user_addr1")
    val userAddr1: String? = null,
    @SerializedName("user_addr2")
    val userAddr2: String? = null,
    @SerializedName("user_memo")
    val userMemo: String? = null,
    @SerializedName("created_at")
    private val createdAt: String? = null,
    @SerializedName("ended_at")
    private val endedAt: String? = null,
    @SerializedName("ended_at_ms")
    val endedAtMs: Long = 0,
    @SerializedName("trade_type")
    val tradeType: String? = null,
    @SerializedName("is_contract")
    private val isContract: Int? = null,
) : Parcelable {
    /**
     * Both date properties reparse their string on each access, and a null string is swapped via
     * orDefault before DateParser.parse, so the property type stays non-null.
     */
    val createdAtDate: ZonedDate
        get() = DateParser.parse(createdAt.orDefault())

    val endedAtDate: ZonedDate
        get() = DateParser.parse(endedAt.orDefault())

    // Unknown or missing codes fall back to DEFAULT
    val contractType: PhoneContract
        get() = PhoneContract.values().firstOrNull { it.code == isContract } ?: PhoneContract.DEFAULT

    /**
     * Unlike contractType there is no fallback: an id matching no PhoneMaker code yields null.
     */
    val makerType: PhoneMaker?
        get() = PhoneMaker.values().firstOrNull { it.code == modelMakerId }

    /**
     * For example, modelName "Galaxy S21" with phoneCap "256" gives "Galaxy S21 256GB", and a null
     * phoneCap leaves just the name.
     */
    val modelTitle: String
        get() = buildString {
            append(modelName.orDefault())
            phoneCap?.let {
                append(" ")
                append(it)
                append("GB")
            }
        }

    /**
     * Replaces the data-class toString, and several labels differ from the property names, e.g.
     * dealArea for userAddr.
     */
    override fun toString(): String {
        return "DataDealApply(" +
                "dealUUID=$dealUuid, " +
                "statusVal=$dealStatus, " +
                "makerVal=$modelMakerId, " +
                "modelName=$modelName, " +
                "phoneCap=$phoneCap, " +
                "dealArea=$userAddr, " +
                "dealArea1=$userAddr1, " +
                "dealArea2=$userAddr2, " +
                "memo=$userMemo, " +
                "createdAt=$createdAt, " +
                "endedAt=$endedAt, " +
                "endedAtMillis=$endedAtMs, " +
                "tradeType=$tradeType, " +
                "contractVal=$isContract" +
                ")"
    }

    /**
     * A null dealStatus matches NONE directly, since NONE's value is null, and any unlisted number
     * also falls back to NONE.
     */
    fun getDealStatusType(): DealStatus {
        return DealStatus.values().firstOrNull { it.value == dealStatus } ?: DealStatus.NONE
    }

    /**
     * Non-null id via orDefault when deal_uuid was absent.
     */
    val uuid: String
        get() = dealUuid.orDefault()
}
