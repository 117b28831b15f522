package base

import app.estimate.DataEstimate
import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The estimate screen's bid step, as a stream function: the offer sent to the backend. */
object EstimateOperators {
    @JvmField
    val offerOperator = Function<DataEstimate.Offer, Observable<ApiResponse>> { ApiFactory.estimateApi.offer(it) }
}
