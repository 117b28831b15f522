package api

import app.estimate.DataEstimate
import app.network.ApiFactory
import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The estimate screen's offer calls, as stream functions. */
object OfferCalls {
    /** A new deadline for the dealer's offer. */
    @JvmField
    val extendOffer = Function<DataEstimate.Extend, Observable<ApiResponse>> { ApiFactory.estimateApi.extendOffer(it) }
}
