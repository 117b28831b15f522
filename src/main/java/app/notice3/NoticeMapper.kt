package app.notice3

import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** Asks the backend for one page of notices (requestCount rows, newest first). */
class NoticeMapper(private val from: Int, private val requestCount: Int) : Function<Int, Observable<ApiResponse>> {
    override fun apply(page: Int): Observable<ApiResponse> = ApiFactory.noticeApi.fetchNotices(from, requestCount)
}
