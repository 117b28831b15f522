/*
 * Holds one review as Gson maps it from snake_case JSON keys through @SerializedName, with null,
 * zero or 0.0F defaults for each field. As a ChatModel it can sit in the same item lists as other
 * chat models. Private fields are reachable only from this class's own code. createdAt is exposed
 * only as the parsed createdDate.
 */
package deal.review

import com.google.gson.annotations.SerializedName
import app.date.DateParser
import app.time.ZonedDate
import app.marker.ChatModel
import app.ui.deferred.orDefault

data class DataReview(
    @SerializedName("deal_no")
    private val dealNo: String? = null,

    @SerializedName("review_id")
    private val id: Long = 0,

    @SerializedName("deal_uuid")
    private val dealUUID: String? = null,

    @SerializedName("est_cnt")
    val estimatedCount: Long = 0,

    @SerializedName("review")
    val review: String? = null,

    @SerializedName("undone_reason")
    private val undoneReason: String? = null,

    @SerializedName("final_rating")
    val ratingFinal: Float = 0.0F,

    @SerializedName("dealer_name")
    private val dealerName: String? = null,

    @SerializedName("model_name")
    val modelName: String? = null,

    @SerializedName("user_name")
    val userName: String? = null,

    @SerializedName("user_addr")
    private val dealArea: String? = null,

    @SerializedName("price_offer")
    private val priceOffer: Long = 0,

    @SerializedName("price_final")
    val priceFinal: Long = 0,

    @SerializedName("deal_type")
    private val dealType: String? = null,

    @SerializedName("is_done_deal")
    private val doneDeal: String? = null,

    @SerializedName("is_come_again")
    private val comeAgain: String? = null,

    @SerializedName("is_review_open")
    private val reviewOpen: String? = null,

    @SerializedName("created_at")
    private val createdAt: String? = null,

    @SerializedName("error_msg")
    val errorMsg: String? = null,

    @SerializedName("mal_error_msg")
    val malErrorMsg: String? = null,
) : ChatModel {
    /**
     * Parsed anew on every read, not cached; a null createdAt is replaced by orDefault() before
     * DateParser sees it, so the parser's handling of that default decides the result.
     */
    val createdDate: ZonedDate get() = DateParser.parse(createdAt.orDefault())
}
