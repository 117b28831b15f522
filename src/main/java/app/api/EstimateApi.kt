package app.api

import app.estimate.DataEstimate
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The estimate screen's calls (bearer header). The bodies are the request models of app.estimate.DataEstimate
 * (Offer, Cancel, Extend), written as JSON by their @SerializedName fields.
 */
interface EstimateApi {
    /** A bid {deal_uuid, price_offer, price_offer_notice} -> {offer}. */
    @POST("offers")
    fun offer(@Body offer: DataEstimate.Offer): Observable<ApiResponse>

    /** {deal_uuid, offer_cancel_reason} -> {offer}. */
    @POST("offers/cancel")
    fun cancelOffer(@Body cancel: DataEstimate.Cancel): Observable<ApiResponse>

    /** A new deadline {offer_id, extend_reason, extend_at "yyyy-MM-dd HH:mm:ss"} -> {offer}. */
    @POST("offers/extend")
    fun extendOffer(@Body extend: DataEstimate.Extend): Observable<ApiResponse>

    /** The signed-in dealer's status -> {dealer_status}. */
    @GET("dealers/status")
    fun checkStatus(): Observable<ApiResponse>

    /** The customer's review of the deal (DataReview under "reviews"; null when none was written). */
    @GET("deals/{uuid}/review")
    fun fetchReview(@retrofit2.http.Path("uuid") dealUuid: String): Observable<ApiResponse>
}
