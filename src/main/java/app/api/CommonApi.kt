package app.api

import app.response.StringApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The common API (bearer header). Its calls are written from their callers by the area that uses them.
 */
interface CommonApi {
    /** The chat message of the dealer's offer on a deal: {deal_uuid, offer_id, msg?} -> resp: the message text. */
    @GET("chat/offer")
    fun fetch(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<StringApiResponse>
}
