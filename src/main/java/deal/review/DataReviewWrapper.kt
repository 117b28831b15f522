/*
 * Wraps one reviews response: the total count, the review list and the dealer info, each
 * defaulting when its key is absent.
 */
package deal.review

import com.google.gson.annotations.SerializedName
import app.dealer.DealerInfo

data class DataReviewWrapper (
    @SerializedName("total")
    val total: Long = 0,

    @SerializedName("reviews")
    private val reviewList: ArrayList<DataReview>? = null,

    @SerializedName("dealer_info")
    val userInfo: DealerInfo? = null,
){
    /**
     * A missing reviews array comes back as an empty list, so callers never get null.
     */
    fun getReviews(): List<DataReview> {
        return reviewList.orEmpty()
    }

    /** The dealer the reviews are about (dealer_info). */
    fun getDealerInfo(): DealerInfo? = userInfo
}
