package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The signed-in dealer's own offers (bearer header), as the Offer tab lists them. */
interface OfferApi {
    /**
     * One page of the deals the dealer has offered on, resp {total, deals:[{deal, offer, user, damage_cnt,
     * asg_dealer_cnt, est_cnt}]}: [offerTab] is an app.tab.OfferTab query, the area empty for all areas, [orderBy]
     * "recency" (newest offer first) or "deadline" (nearest deadline first).
     */
    @GET("offers")
    fun getOffers(
        @Query("page") page: Int,
        @Query("offer_tab") offerTab: String,
        @Query("work_city") workCity: String,
        @Query("work_district") workDistrict: String,
        @Query("order_by") orderBy: String,
        @Query("size") size: Int,
    ): Observable<ApiResponse>
}
