package app.syvavan

import app.cache.CacheRegistry
import app.deal.DealData
import app.dealer.DealerInfo
import app.dealer.DealerInfoWrapper
import app.json.JsonHelper
import app.model.Stateful
import app.util.ExtensionsKt
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * One page of the dealer's offers (WrapperRunnable kind 1, which stays left out): its deals go into the view
 * model's list at [page] and into the DealData cache, whose emission makes the view model filter and publish the
 * list; the page is committed, the last one once every offer of the total is in.
 */
class OfferPageHandler(private val page: Int, private val viewModel: SyvaVanViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val dealList = JsonHelper.fromJson(json, DealData.DealList::class.java, null) ?: DealData.DealList()
        ExtensionsKt.setDistinctItems(viewModel.deals, page, dealList.getDeals())
        val reachedEnd = dealList.getDeals().isEmpty() || viewModel.deals.size >= dealList.getAllTotalCount()
        Stateful.commitPosition(viewModel, reachedEnd)
        CacheRegistry.find(DealData::class.java)?.putAll(dealList.getDeals(), true)
            ?: viewModel.filteredDealsState.i(viewModel.deals)
    }

    /** The total of an offer-list answer. */
    object TotalOf : Function<JsonObject, Long> {
        override fun apply(json: JsonObject): Long =
            (JsonHelper.fromJson(json, DealData.DealList::class.java, null) ?: DealData.DealList()).getAllTotalCount()
    }
}

/** The users/me answer (TaskRunnable kind 6, which stays left out): the dealer kept in the view model and cached. */
class DealerInfoHandler(private val viewModel: SyvaVanViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val dealerInfo = JsonHelper.fromJson(json, DealerInfoWrapper::class.java, null)?.dealerInfo ?: return@fromAction
        viewModel.dealerInfo = dealerInfo.copy()
        CacheRegistry.find(DealerInfo::class.java)?.put2(dealerInfo, true)
    }
}
