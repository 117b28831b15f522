package app.response

import app.apply.ApplyViewModel
import app.cache.CacheRegistry
import app.deal.DealData
import app.json.JsonHelper
import app.model.Stateful
import app.util.ExtensionsKt
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * One page of the Apply list: its deals go into the view model's list at [page] and into the DealData cache (whose
 * emission makes the view model publish the list; WrapperRunnable kind 0, which stays left out), and the page is
 * committed, the last one once every deal of the total is in.
 */
class PageResponseHandler(private val page: Int, private val viewModel: ApplyViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val dealList = JsonHelper.fromJson(json, DealData.DealList::class.java, null) ?: DealData.DealList()
        ExtensionsKt.setDistinctItems(viewModel.appliedDeals, page, dealList.getDeals())
        val reachedEnd = dealList.getDeals().isEmpty() || viewModel.appliedDeals.size >= dealList.getAllTotalCount()
        Stateful.commitPosition(viewModel, reachedEnd)
        CacheRegistry.find(DealData::class.java)?.putAll(dealList.getDeals(), true)
            ?: viewModel.appliedDealsLive.onNext(viewModel.appliedDeals)
    }
}
