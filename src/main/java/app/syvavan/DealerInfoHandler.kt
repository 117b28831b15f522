package app.syvavan

import app.dealer.DealerInfoWrapper
import app.json.JsonHelper
import app.push2.TaskRunnable
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/** The users/me answer: TaskRunnable kind 6 keeps a copy of the dealer in the view model and caches it. */
class DealerInfoHandler(private val viewModel: SyvaVanViewModel) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable {
        val dealerInfo = JsonHelper.fromJson(json, DealerInfoWrapper::class.java, null)?.dealerInfo ?: return Completable.complete()
        return Completable.fromAction(TaskRunnable(viewModel, dealerInfo))
    }
}
