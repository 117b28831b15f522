package app.state

import app.account.AccountStateHolder
import app.account2.DataAccountInfo
import app.json.JsonHelper
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/** The account answer (resp.user) into the withdraw screen's model: a copy kept, the info published. */
class AccountStateUpdater(private val holder: AccountStateHolder) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val info = JsonHelper.fromJsonTree(json.getAsJsonObject("user"), DataAccountInfo::class.java, null) ?: DataAccountInfo()
        holder.accountInfo = info.copy()
        holder.messageSubject.onNext(info)
    }
}
