package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The FAQ, a page at a time. */
interface FaqApi {
    /** type empty = all types; keyword matched in question and answer -> resp {total, faqs: [{faq_id, faq_type, question, answer}]}. */
    @GET("faqs")
    fun fetchFaqs(
        @Query("page") page: Int,
        @Query("count") count: Int,
        @Query("type") type: String?,
        @Query("keyword") keyword: String?,
    ): Observable<ApiResponse>
}
