/*
 * Keeps the dealer's offer list state: the status tab (offerTab), the area filter (statusFilter),
 * the DealTab in tabs and the shown deals, each exposed through subjects. onCreated subscribes to
 * the push, dealer and deal caches, so their emissions only update the count, selectedDeal or
 * deals after it runs. loadInitData restores the tab and area from shared preferences. offers
 * builds every request from offerTab, statusFilter and tabs, so those should be set before
 * requesting.
 */
package app.syvavan

import app.auth.AuthData
import viewmodel.BaseViewModel
import app.apply.WrapperRunnable
import app.cache.CacheRegistry
import app.deal.DealData
import app.deal.DealStatus
import app.dealer.DealerInfo
import app.dealer.DealerInfo.Area
import app.response.PageResponseHandler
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxkotlin.subscribeBy
import app.subject.Subject as a_2
import app.network.ApiFactory
import app.paging.DataPage
import app.prefs.SharedPrefs
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy

class SyvaVanViewModel : BaseViewModel(), Stateful {
    val dealIdState: a_2<Long> = a_2()
    val dealDetailState: a_2<Area> = a_2()
    val dealState: a_2<Area> = a_2()
    val offerTabState: a_2<OfferTab> = a_2()
    val dealTabState: a_2<DealTab> = a_2()
    val filteredDealsState: a_2<List<DealData>> = a_2()
    var statusFilter = Area.ALL_AREA
    var offerTab = OfferTab.OFFER_DONE
    /**
     * Computed from offerTab during construction, so it must stay declared after offerTab; first()
     * throws NoSuchElementException if no DealTab belongs to that tab.
     */
    var tabs = getTabs().first()
    var deals: MutableList<DealData> = mutableListOf()
    var selectedDeal: DealerInfo = DealerInfo()
    val jobBinder: JobBinder = JobBinder(1)

    override fun onCreated() {
        // Each push cache emission counts the entries findByPushId matches for the signed-in uid
        // that pass PushEntityFilter; without auth data the uid passed is null.
        PushRepository.cache.observeOnMainThread().subscribeBy(onNext = { pushList: List<PushEntity> ->
            val authData =
                AuthData.parseAuthData()
            val uid = (authData?.uid)
            val count = findByPushId(pushList, uid).filter(PushEntityFilter).count().toLong()
            dealIdState.i(count)
        }).bind(this)

        // An empty list leaves the previous selectedDeal in place.
        CacheRegistry.cacheOrLoad(DealerInfo::class.java)?.dataSubject?.observeOnMainThread()
            ?.subscribeBy(onNext = { list: List<DealerInfo> ->
                list.firstOrNull()?.let { selectedDeal = it }
            })?.bind(this)

        // On each deal cache emission, only titles already in deals survive, in their old order.
        // Each is replaced by the first page entry with that title, if that entry's status is
        // allowed by the current offerTab. For example, deals [A, B], page [B(OFFER_DONE), C] and
        // tab OFFER_DONE give [B].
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
                            // Adds the page's instance, not the copy, so a kept deal takes its new
                            // fields.
                            deals.add(this)
                        }
                }
                filteredDealsState.i(deals)
            })?.bind(this)
    }

    /**
     * Recomputed on each call from the current offerTab.
     */
    fun getTabs() = DealTab.entries.filter { it.offerTab == offerTab }.toList()

    // The members the Offer tab and its helpers use (the status tab buttons, the order dialog, paging).
    val dealTypeState: a_2<StatusFilter> = a_2()
    val dealStatusStateLiveData get() = filteredDealsState
    val syvaVanTab get() = dealTypeState
    val dealList get() = deals
    @JvmField
    var dealerInfo: DealerInfo = DealerInfo()
    override val state: DataPage = DataPage(1)
    /**
     * Setting this does not reselect tabs; loadInitData does that itself.
     */
    var currentTab: StatusFilter
        get() = StatusFilter.of(offerTab)
        set(value) { offerTab = value.offerTab }
    var currentStatus: DealTab
        get() = tabs
        set(value) { tabs = value }

    fun statusOptions() = getTabs()
    fun orderList() = getTabs()
    fun nextPage(): Int? = Stateful.nextPosition(this)
    fun resetPage() = Stateful.clearRange(this)
    fun resetLoading() = Stateful.rewind(this)

    /** Restores the area and the status tab kept in sp_name_deal_offer_config (ALL_AREA and OFFER_DONE without). */
    fun loadInitData(): Completable = Completable.fromAction {
        val prefs = SharedPrefs.getPreferences(0, "sp_name_deal_offer_config")
        val city = prefs.getString("sp_key_deal_offer_hope_area_city", null)
        // A missing city or the ALL_AREA city keeps the current filter.
        if (city != null && city != Area.ALL_AREA.city) {
            statusFilter = Area(city, prefs.getString("sp_key_deal_offer_hope_area_district", null))
        }
        // A missing key reads -1, and if no non-ALL StatusFilter has the stored code, nothing
        // changes. currentTab is set first so getTabs lists the new tab's DealTabs; first throws
        // if none shares the old key.
        StatusFilter.values().firstOrNull { it != StatusFilter.ALL && it.code == prefs.getInt("sp_key_deal_offer_tab", -1) }
            ?.let { tab -> currentTab = tab; tabs = getTabs().first { it.key == tabs.key } }
    }

    /** The signed-in dealer (users/me): kept here and in the DealerInfo cache, whose emission sets selectedDeal. */
    fun fetchDealerInfo(): Completable = ApiFactory.fetchUserInfo().toJsonObjects().flatMapCompletable(DealerInfoHandler(this))

    /** One page of the dealer's offers for the current status tab, area and order. */
    fun requestOfferDeals(page: Int): Completable = offers(page, PAGE_SIZE).flatMapCompletable(PageResponseHandler(this, deals) { WrapperRunnable(this, page, it) })

    /** The number of the dealer's offers for the current status tab and area, asked anew. */
    fun requestOfferDealTotalCount(): Observable<Long> = offers(1, 1).map(PageResponseHandler.TotalOf)

    /**
     * ALL_AREA sends an empty city and district, and a null district is sent empty.
     */
    private fun offers(page: Int, size: Int) = ApiFactory.offerApi.getOffers(
        page, offerTab.query, if (statusFilter == Area.ALL_AREA) "" else statusFilter.city,
        if (statusFilter == Area.ALL_AREA) "" else statusFilter.district.orEmpty(), tabs.key, size
    ).toJsonObjects()

    companion object {
        const val PAGE_SIZE = 20
    }
}
