package app.api

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** The notices, newest first, a page at a time. */
interface NoticeApi {
    /** -> resp {total, notices: [{notice_id, subject, content}]}. */
    @GET("notices")
    fun fetchNotices(@Query("page") page: Int, @Query("count") count: Int): Observable<ApiResponse>
}
