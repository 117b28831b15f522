package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The deal API (bearer header). Its calls are written from their callers by the area that uses them.
 */
interface DealApi {
    /**
     * One page of deals, resp {total, deals:[{deal, offer, user, damage_cnt, asg_dealer_cnt, est_cnt}]}. Filters
     * are "in:a,b" lists (memory and scratch: "in:min,max"); an empty text filters nothing. With uid, only the
     * deals that dealer has an offer on.
     */
    @GET("deals")
    fun getDeals(
        @Query("page") page: Int,
        @Query("work_city") workCity: String,
        @Query("work_district") workDistrict: String,
        @Query("model_maker_id") makerId: String,
        @Query("series") series: String,
        @Query("phone_cap") phoneMemory: String,
        @Query("phone_broken_scratch") phoneBrokenScratch: String,
        @Query("lcd_burn_in") damageBurnIn: String,
        @Query("lcd_damage") damageLcd: String,
        @Query("malfunctions") damageFaulty: String,
        @Query("is_picture") isPicture: String,
        @Query("order_by") orderBy: String,
        @Query("uid") uid: Long?,
        @Query("deal_status") dealStatus: String,
        @Query("deal_type") dealType: Int?,
        @Query("size") size: Int,
    ): Observable<ApiResponse>

    /** A deal's estimate (app.estimate.DataEstimate in resp) with the dealer's own offer. */
    @GET("deals/{uuid}/estimate")
    fun fetchDealName(@Path("uuid") dealUuid: String): Observable<ApiResponse>

    /** The deals the dealer (by its uuid) has an offer on, created between start and end ({total, deals} as getDeals). */
    @GET("dealers/{uuid}/deals")
    fun fetchDealDetail(@Path("uuid") dealerUuid: String, @Query("start") start: String?, @Query("end") end: String?): Observable<ApiResponse>
}
