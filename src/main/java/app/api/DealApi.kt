package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The deal API (bearer header). Its calls are written from their callers by the area that uses them.
 */
interface DealApi {
    /** A deal's estimate (app.estimate.DataEstimate in resp) with the dealer's own offer. */
    @GET("deals/{uuid}/estimate")
    fun fetchDealName(@Path("uuid") dealUuid: String): Observable<ApiResponse>
}
