package api

import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The signed-in dealer's status check that a bid waits on (any signal -> the status response). */
object StatusCalls {
    @JvmField
    val checkStatus = Function<Any, Observable<ApiResponse>> { ApiFactory.estimateApi.checkStatus() }
}
