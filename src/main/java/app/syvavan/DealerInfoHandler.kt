package app.syvavan

import app.cache.CacheRegistry
import app.dealer.DealerInfo
import app.dealer.DealerInfoWrapper
import app.json.JsonHelper
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/** The users/me answer (TaskRunnable kind 6, which stays left out): the dealer kept in the view model and cached. */
class DealerInfoHandler(private val viewModel: SyvaVanViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val dealerInfo = JsonHelper.fromJson(json, DealerInfoWrapper::class.java, null)?.dealerInfo ?: return@fromAction
        viewModel.dealerInfo = dealerInfo.copy()
        CacheRegistry.find(DealerInfo::class.java)?.put2(dealerInfo, true)
    }
}
