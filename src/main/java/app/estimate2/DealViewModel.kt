/*
 * Holds the estimate screen's deal state and the streams that carry it to views. A deal reaches
 * currentDeal in two ways. loadSearchResults fetches by searchQuery and hands each parsed estimate
 * to publish, which sends it out to the per-part relays. onCreated listens to the cached DealData
 * list and merges a matching deal's apply and offer data into currentDeal before posting the
 * deal-level Subjects. loadChannelList stands apart: it pages chat channels through two list
 * queries that share one result list.
 */
package app.estimate2

import app.cache.CacheRegistry
import io.reactivex.rxjava3.core.Completable
import app.chat3.ChatCallbacks
import app.deal.DealData
import app.deal.DealStatus
import app.deal2.ApplyStatus
import app.deal2.DealApply
import app.estimate.DataEstimate
import app.offer.OfferRecord
import app.response.ResponseMapper
import app.subject.Subject
import app.util.JobBinder
import app.util.observeOnMainThread
import app.util.toJsonObjects
import viewmodel.BaseViewModel
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery

class DealViewModel : BaseViewModel() {
    val dealResults = Subject<DealStatus>()
    val dealDetailStates = Subject<OfferRecord>()
    val dealInfoStates = Subject<DealApply>()
    val dealStates = Subject<DataEstimate>()
    val expiredDealStates = Subject<DataEstimate>()
    val loadingStates = Subject<Boolean>()
    val dealStatusStates = Subject<ApplyStatus>()

    var currentDeal = DataEstimate()

    var searchQuery: String = ""

    /** The loaded estimate's id and its two streams under the names TaskRunnable sets (kind 7). */
    @JvmField var estimateId: Long = 0
    /**
     * These are aliases, not new streams: posting to estimateSubject posts to dealStates, and
     * estimateUpdateSubject is expiredDealStates.
     */
    @JvmField val estimateSubject = dealStates
    @JvmField val estimateUpdateSubject = expiredDealStates

    // The estimate screen's parts, each posted when a loaded estimate is published (see publish).
    val dealState = relay.Subject<DealApply>()
    val applicantState = relay.Subject<DataEstimate.Applicant>()
    val applyState = relay.Subject<DataEstimate>()
    val offerState = relay.Subject<OfferRecord>()
    val resultState = relay.Subject<OfferRecord>()
    val reloadEvent = relay.Subject<Boolean>()
    val timerState = relay.Subject<Long>()
    val dealData: DealViewModel get() = this

    /**
     * Throws IllegalStateException instead of returning null when currentDeal carries no apply
     * data.
     */
    fun requireDeal(): DealApply = currentDeal.dataApply ?: throw IllegalStateException("No deal is loaded.")

    /** The deal asked for again by searchQuery and published. */
    fun dealInfo(): Completable = loadSearchResults()

    fun publish(estimate: DataEstimate) {
        // currentDeal is set first, so a subscriber that reads it while handling any of the posts
        // below sees the new estimate.
        currentDeal = estimate
        dealStates.post(estimate)
        // Parts that are null post nothing, while applyState always receives the whole estimate.
        estimate.dataApply?.let { dealState.accept(it); timerState.accept(it.endedAtMs) }
        estimate.dataApplicant?.let { applicantState.accept(it) }
        applyState.accept(estimate)
        estimate.dataOffer?.let { offerState.accept(it); resultState.accept(it) }
    }

    override fun onCreated() {
        // No subscription is made when the registry has no DealData entry or that entry has no
        // subject.
        CacheRegistry.find(DealData::class.java)?.dataSubject?.let { subject ->
            // Only onNext is given; onError and onComplete keep their defaults (mask 3)
            JobBinder.bind(subject.observeOnMainThread().subscribe { deals: List<DealData> ->
                deals.find { it.title == currentDeal.deal.title }?.let { deal ->
                    currentDeal = currentDeal.copy(dataApply = deal.dataApply, dataOffer = deal.dataOffer)
                    dealResults.post(deal.dealStatus)
                    dealDetailStates.post(deal.dataOffer ?: OfferRecord())
                    dealInfoStates.post(deal.dataApply ?: DealApply())
                    loadingStates.post(true)
                    // Falls back to ApplyStatus.NONE when the matched deal has no apply data.
                    dealStatusStates.post(deal.dataApply?.getDealStatusType() ?: ApplyStatus.NONE)
                }
            }, this)
        }
    }

    fun getDealApply(): DealApply? {
        // Reads through currentDeal.deal, unlike requireDeal, which reads currentDeal.dataApply.
        return currentDeal.deal.dataApply
    }

    fun getDealCount(): Long {
        return currentDeal.deal.offerAmount
    }

    fun getDealStatus(): DealStatus {
        return currentDeal.deal.dealStatus
    }

    fun isDealActive(): Boolean {
        return currentDeal.deal.isActive
    }

    fun loadChannelList(): io.reactivex.rxjava3.core.Observable<List<GroupChannel>> {
        val result = ArrayList<GroupChannel>()
        val primary = GroupChannelListQuery()
        primary.limit = 100
        val order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        primary.order = order
        primary.isIncludeEmpty = true
        primary.hiddenChannelFilter = 1
        val fallback = GroupChannelListQuery()
        fallback.limit = 100
        fallback.order = order
        fallback.isIncludeEmpty = true
        fallback.hiddenChannelFilter = 2
        // The primary query's pages are loaded only when it reports more. Otherwise the empty list
        // is emitted, so the concatMap below still runs.
        val channels: io.reactivex.rxjava3.core.Observable<List<GroupChannel>> = if (primary.hasNext()) {
            io.reactivex.rxjava3.core.Observable.create(ChannelPages(primary, result))
        } else {
            io.reactivex.rxjava3.core.Observable.just(result)
        }
        // Each emission from the first stage starts the fallback query with the same result list
        // the primary stage was given.
        return channels.concatMap { io.reactivex.rxjava3.core.Observable.create(ChannelPages(fallback, result)) }
    }

    fun loadSearchResults(): Completable {
        return io.reactivex.rxjava3.core.Observable.just(searchQuery)
            .flatMap(ResponseMapper.MAP_REMOTE_DEAL_NAME as io.reactivex.rxjava3.functions.Function<String, io.reactivex.rxjava3.core.Observable<app.response.ApiResponse>>)
            .toJsonObjects()
            .flatMapCompletable { Completable.fromAction { publish(app.json.JsonHelper.fromJson(it, DataEstimate::class.java, null) ?: DataEstimate()) } }
    }
}
