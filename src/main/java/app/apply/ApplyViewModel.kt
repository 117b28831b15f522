/*
 * Holds the apply tab's state: the unread push count, the chosen order, the applied deals and the
 * paging position in a DataPage. onCreated subscribes to the push cache and to the DealData cache
 * entry. Each deal emission rebuilds appliedDeals and pushes it to appliedDealsLive. Page numbers
 * come from the Stateful helpers, and fetchDeals sends a page through MapperFunction and returns
 * the result as JSON objects.
 */
package app.apply

import app.auth.AuthData
import app.cache.CacheRegistry
import app.deal.DealData
import app.deal.DealStatus
import app.deal2.DealApplyOrder
import app.dealer.DealerInfo
import app.model.Stateful
import app.paging.DataPage
import app.push.PushRepository
import app.push.findByPushId
import app.util.disposedBy
import app.util.subscribeOnIoObserveOnMainThread
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.util.toJsonObjects
import viewmodel.BaseViewModel
import com.google.gson.JsonObject as l_2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy

class ApplyViewModel : BaseViewModel(), Stateful {

    val pushCount = BehaviorSubject.create<Long>()
    val tabs = BehaviorSubject.create<DealApplyOrder>()
    val appliedDealsLive = BehaviorSubject.create<List<DealData>>()

    /**
     * Starts as the first DealApplyOrder constant, so first() throws if the enum is empty.
     */
    var selectedTab: DealApplyOrder = DealApplyOrder.values().toList().first()

    val appliedDeals = ArrayList<DealData>()

    /** The server's total of the list's deals, from the last page's answer (set as the page is merged). */
    var totalCount = 0L

    @JvmField
    var dealerInfo = DealerInfo()

    /** The field's accessors for the Java callers that use them (MapperFunction); TaskRunnable sets the field. */
    fun getDealerInfo(): DealerInfo = dealerInfo
    fun setDealerInfo(info: DealerInfo) { dealerInfo = info }
    override val state: DataPage = DataPage(1)

    override fun onCreated() {
        // Narrows the push list with findByPushId using the signed-in uid, which may be null, then
        // counts the unread pushes. For example, 5 matching pushes with 2 read emit 3.
        PushRepository.cache
            .subscribeOnIoObserveOnMainThread()
            .subscribeBy(onNext = { pushList ->
                val uid = AuthData.AuthDataLoader.parseAuthData()?.uid
                val filtered = pushList.findByPushId(uid)
                val activeCount = filtered.filter(ActivePushFilter).count().toLong()
                pushCount.onNext(activeCount)
            })
            .disposedBy(this)

        // On each emission, appliedDeals is rebuilt from copies of itself. An applied deal stays
        // only if a cached deal with the same title has status OFFER_ALLOW or OFFER_DONE, and that
        // cached deal takes its place. The same list instance is then emitted.
        val entry = CacheRegistry.find(DealData::class.java)
        entry?.dataSubject
            ?.subscribeOnIoObserveOnMainThread()
            ?.subscribeBy(onNext = { deals ->
                val appliedCopies = appliedDeals.map { deal -> deal.copy() }
                appliedDeals.clear()
                appliedCopies.forEach { applied ->
                    val match = deals.firstOrNull { root ->
                        root.title == applied.title
                    }
                    if (match != null && (DealStatus.OFFER_ALLOW == match.dealStatus || DealStatus.OFFER_DONE == match.dealStatus)) {
                        appliedDeals.add(match)
                    }
                }
                appliedDealsLive.onNext(appliedDeals)
            })
            ?.disposedBy(this)
    }

    /**
     * Returns null when Stateful.nextPosition has no page to give, and ApplyFragment.loadPage then
     * stops.
     */
    fun nextPage(): Int? = Stateful.nextPosition(this)
    fun resetPage() = Stateful.clearRange(this)
    fun rollbackPage() = Stateful.rewind(this)

    fun fetchDeals(page: Int): Observable<l_2> {
        return Observable.just(page)
            .flatMap(@Suppress("UNCHECKED_CAST") (MapperFunction(this, 1) as io.reactivex.rxjava3.functions.Function<Int, Observable<app.response.ApiResponse>>))
            .toJsonObjects()
    }
}
