package vallerio

import android.net.Uri
import app.deal.DealPhase
import com.velveto.dealer.data.config.ConfigEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The contract page's address. Nothing in the app names it, so it is the service's web home (the configuration's
 * home_url, where its other pages live) with the path deal/contract and the deal's uuid, the dealer's offer id and
 * the contract's state (DealPhase code) as the query. No home URL: no page.
 */
class ContractPageUrl(private val contract: DealPhase, private val viewModel: ValleRioViewModel) :
    Function<ConfigEntity, Observable<String>> {
    override fun apply(config: ConfigEntity): Observable<String> {
        val home = config.getHomeUrl()
        if (home.isNullOrEmpty()) return Observable.empty()
        val url = Uri.parse(home).buildUpon()
            .appendEncodedPath("deal/contract")
            .appendQueryParameter("deal_uuid", viewModel.dealUuid)
            .appendQueryParameter("offer_id", viewModel.offerId.toString())
            .appendQueryParameter("contract", contract.code.toString())
            .build()
        return Observable.just(url.toString())
    }
}

fun ValleRioFragment.getViewModel() = viewModel
