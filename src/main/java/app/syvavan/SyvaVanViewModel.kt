package app.syvavan

import app.auth.AuthData
import viewmodel.BaseViewModel
import app.cache.CacheRegistry
import app.deal.DealData
import app.deal.DealStatus
import app.dealer.DealerInfo
import app.dealer.DealerInfo.Area
import app.model.Stateful
import app.push.PushEntity
import app.push.PushRepository
import app.push.findByPushId
import app.tab.DealTab
import app.tab.OfferTab
import app.util.JobBinder
import app.util.bind
import app.util.observeOnMainThread
import app.util.toJsonObjects
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import nc.a_2

class SyvaVanViewModel : BaseViewModel(), Stateful {
    val dealIdState: a_2<Long> = a_2()
    val dealDetailState: a_2<DealerInfo> = a_2()
    val dealState: a_2<Area> = a_2()
    val offerTabState: a_2<OfferTab> = a_2()
    val dealTabState: a_2<DealTab> = a_2()
    val filteredDealsState: a_2<List<DealData>> = a_2()
    var statusFilter = Area.ALL_AREA
    var offerTab = OfferTab.OFFER_DONE
    /**
     * Must stay below offerTab so getTabs filters by OFFER_DONE; first() throws when no DealTab
     * matches.
     */
    var tabs = getTabs().first()
    var deals: MutableList<DealData> = mutableListOf()
    var selectedDeal: DealerInfo = DealerInfo()
    override val jobBinder: JobBinder = JobBinder(1)

    override fun observe() {
        // Sums counts of matching push entries; uid is null without parsed auth data, and no match
        // gives 0.
        PushRepository.cache.observeOnMainThread().subscribeBy(onNext = { pushList: List<PushEntity> ->
            val authData =
                AuthData.parseAuthData()
            val uid = (authData?.uid)
            val count = findByPushId(pushList, uid).map { it.count }.sum()
            dealIdState.i(count)
        }).bind(this)

        // Only the first DealerInfo is published; an empty list leaves the previous value in
        // place.
        CacheRegistry.cacheOrLoad(DealerInfo::class.java)?.dataSubject?.observeOnMainThread()
            ?.subscribeBy(onNext = { list: List<DealerInfo> ->
                list.firstOrNull()?.let { dealDetailState.i(it) }
            })?.bind(this)

        // offerTab is read on every emission, so a tab change applies from the next page.
        CacheRegistry.cacheOrLoad(DealData::class.java)?.dataSubject?.observeOnMainThread()
            ?.subscribeBy(onNext = { page: List<DealData> ->
                val filteredDeals = when (offerTab) {
                    OfferTab.OFFER_WAIT -> DealStatus.values().filter { it != DealStatus.DEFAULT }
                    OfferTab.OFFER_DONE -> listOf(DealStatus.OFFER_DONE)
                    OfferTab.DEAL_WAIT -> listOf(DealStatus.RESERVE_WAIT,
                        DealStatus.RESERVE_DONE)
                    OfferTab.DEAL_DONE -> listOf(DealStatus.DEAL_DONE)
                    OfferTab.DIE_OFFER -> listOf(DealStatus.EXPIRED)
                }
                // Keeps the deals shown before that are still in the new page and match the tab's statuses
                val copy: List<DealData> = deals.map { it.copy() }
                deals.clear()
                copy.forEach { dealData ->
                    page.find { it.title == dealData.title }
                        ?.takeIf { filteredDeals.contains(it.dealStatus) }?.apply {
                            // Adds the page's entry, not the old copy; with duplicate titles the
                            // first page match wins.
                            deals.add(this)
                        }
                }
                filteredDealsState.i(deals)
            })?.bind(this)
    }

    fun watchDeals(dealId: Int) =
        Observable.just(dealId).map { command(BackGroundTask()) }.toJsonObjects()

    fun getTabs() = DealTab.entries.filter { it.offerTab == offerTab }.toList()
}
