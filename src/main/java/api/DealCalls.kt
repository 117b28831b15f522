package api

import app.estimate.DataEstimate
import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The estimate screen's deal calls, as the stream functions its flatMap/map steps take. */
object DealCalls {
    /** The loaded estimate's deal asked for again (its uuid -> the estimate response). */
    @JvmField
    val reload = Function<DataEstimate, Observable<ApiResponse>> { ApiFactory.dealApi.fetchDealName(it.dataApply?.uuid.orEmpty()) }

    /** A bid or reservation cancelled with its reason. */
    @JvmField
    val cancelOffer = Function<DataEstimate.Cancel, Observable<ApiResponse>> { ApiFactory.estimateApi.cancelOffer(it) }
}
