package app.account

import app.account2.DataAccountInfo
import app.json.JsonHelper
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/* The account screens' callbacks under the names their callers use. */

/** An API error of the code request, the code check or the withdrawal: shown by the screen. */
typealias ApiErrorHandler = ApiExceptionCallback
typealias AuthNumberRequestErrorHandler = ApiExceptionCallback
typealias WithdrawErrorCallback = ApiExceptionCallback

/** The withdraw row's screen (ViewModelInitializer builds it). */
val SelectionResultAction = ViewModelInitializer

/** The withdraw screen's buttons, password field and confirm dialog under the names WithdrawFragment uses. */
typealias ViewClickHandler = PasswordClickHandler
typealias PasswordInputInitializer = PasswordFieldSetupAction

/**
 * The account answer (resp.user) into the model: the stored phone and marketing consent become both the current
 * and the original values (a save sends only what differs from them), then the info is published.
 */
class AccountInfoLoaded(private val state: AccountState) : Function<JsonObject, Completable> {
    override fun apply(json: JsonObject): Completable = Completable.fromAction {
        val info = JsonHelper.fromJsonTree(json.getAsJsonObject("user"), DataAccountInfo::class.java, null) ?: DataAccountInfo()
        state.phone = info.phoneNumber
        state.newPhone = info.phoneNumber
        state.originalMarketing = info.isMarketingOn()
        state.marketingOn = info.isMarketingOn()
        state.stateSubject.onNext(info)
    }
}

/** The field's change callback for a String listener (the verify icon). */
fun com.velveto.dealer.libs.external.widget.input.TextInputExtLayout.setOnInputChangedCallback(callback: (String) -> Unit) =
    setOnInputChangedCallback { text: CharSequence? -> callback(text?.toString().orEmpty()) }
