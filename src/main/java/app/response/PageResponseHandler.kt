package app.response

import app.deal.DealData
import app.json.JsonHelper
import app.model.Stateful
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Function

/**
 * One page of a deal list (the Apply tab's or the Offer tab's): [merge] gives the WrapperRunnable that puts the page's
 * deals into the view model's [deals] at their page and into the DealData cache (whose emission makes the view model
 * publish the list), and the page is committed, the last one once every deal of the total is in.
 */
class PageResponseHandler(
    private val viewModel: Stateful,
    private val deals: List<DealData>,
    private val merge: (DealData.DealList) -> Action,
) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val dealList = JsonHelper.fromJson(json, DealData.DealList::class.java, null) ?: DealData.DealList()
        merge(dealList).run()
        Stateful.commitPosition(viewModel, dealList.getDeals().isEmpty() || deals.size >= dealList.getAllTotalCount())
    }

    /** The total of a deal-list answer. */
    object TotalOf : Function<JsonObject, Long> {
        override fun apply(json: JsonObject): Long =
            (JsonHelper.fromJson(json, DealData.DealList::class.java, null) ?: DealData.DealList()).getAllTotalCount()
    }
}
