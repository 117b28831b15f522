/*
 * Runs a copy of the offer, with dealUUID set to the view model's searchQuery, through
 * EstimateOperators.offerOperator, and then reloads the search results.
 */
package app.estimate2

import app.estimate.DataEstimate
import app.util.asObservable
import app.util.bindTo
import app.util.ioToMainCompletable
import base.EstimateOperators
import error.handleApiException
import fentarix.subscribeByCompletable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Offer 데이터 설정 및 검색 결과 로드
 */
internal class EstimateLoader(
    private val viewModel: EstimateFragment,
    private val offer: DataEstimate.Offer
) : () -> Unit {

    override fun invoke() {
        val offerCopy = offer.copy(dealUUID = viewModel.getViewModel().searchQuery)
        val completable1 = Completable.fromObservable(Observable.fromIterable(listOf(offerCopy)).flatMap(EstimateOperators.offerOperator).asObservable())
        val completable2 = viewModel.getViewModel().loadSearchResults()

        // concatArray starts loadSearchResults only after the offer step completes. If the offer
        // step fails, the reload is skipped and the error goes to handleApiException; the
        // subscription is bound to the fragment.
        Completable.concatArray(completable1, completable2)
            .ioToMainCompletable()
            .subscribeByCompletable(onError = viewModel::handleApiException)
            .bindTo(viewModel)
    }
}
