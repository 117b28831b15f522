package app.estimate2

import app.cache.CacheRegistry
import app.callback.MultiCallback
import app.chat3.ChannelPrefetch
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

    // The estimate screen's parts, each posted when a loaded estimate is published (see publish).
    val dealState = relay.Subject<DealApply>()
    val applicantState = relay.Subject<DataEstimate.Applicant>()
    val applyState = relay.Subject<DataEstimate>()
    val offerState = relay.Subject<OfferRecord>()
    val resultState = relay.Subject<OfferRecord>()
    val reloadEvent = relay.Subject<Boolean>()
    val timerState = relay.Subject<Long>()
    val dealData: DealViewModel get() = this
    val dealCount: Long get() = currentDeal.dataOffer?.offerId ?: 0L

    fun requireDeal(): DealApply = currentDeal.dataApply ?: throw IllegalStateException("No deal is loaded.")

    /** The deal asked for again by searchQuery and published. */
    fun dealInfo(): io.reactivex.rxjava3.core.Completable =
        app.network.ApiFactory.dealApi.fetchDealName(searchQuery).toJsonObjects()
            .doOnNext { publish(app.json.JsonHelper.fromJson(it, DataEstimate::class.java, null) ?: DataEstimate()) }
            .ignoreElements()

    fun publish(estimate: DataEstimate) {
        currentDeal = estimate
        dealStates.post(estimate)
        estimate.dataApply?.let { dealState.accept(it); timerState.accept(it.endedAtMs) }
        estimate.dataApplicant?.let { applicantState.accept(it) }
        applyState.accept(estimate)
        estimate.dataOffer?.let { offerState.accept(it); resultState.accept(it) }
    }

    override fun subscribe() {
        // Subscribes only when a DealData cache is registered; otherwise no deal updates arrive.
        CacheRegistry.find(DealData::class.java)?.dataSubject?.let { subject ->
            // Only onNext is given; onError and onComplete keep their defaults (mask 3)
            JobBinder.bind(lc.a_2.d(subject.observeOnMainThread(), null, null, { deals: List<DealData> ->
                deals.find { it.title == currentDeal.deal.title }?.let { deal ->
                    currentDeal = currentDeal.copy(offer = deal.dataApply, user = deal.dataOffer)
                    // currentDeal is replaced before these posts, so observers that read it see
                    // the new values.
                    dealResults.post(deal.dealStatus)
                    dealDetailStates.post(deal.dataOffer ?: OfferRecord())
                    dealInfoStates.post(deal.dataApply ?: DealApply())
                    // true is posted after every matched update, regardless of status.
                    loadingStates.post(true)
                    // ApplyStatus.NONE stands in when the deal has no apply data.
                    dealStatusStates.post(deal.dataApply?.dealStatus ?: ApplyStatus.NONE)
                }
            }, 3), this)
        }
    }

    fun getDealApply(): DealApply? {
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

    /**
     * Both queries write into the same result list, so the returned list holds channels from each
     * stage.
     */
    fun loadChannelList(): sb.h_2<List<GroupChannel>> {
        val result = ArrayList<GroupChannel>()
        val primary = GroupChannelListQuery()
        primary.limit = 100
        val order = GroupChannelListQuery.Order.LATEST_LAST_MESSAGE
        primary.order = order
        primary.isIncludeEmpty = true
        // The fallback has the same settings, except that its w is 2.
        primary.w = 1
        val fallback = GroupChannelListQuery()
        fallback.limit = 100
        fallback.order = order
        fallback.isIncludeEmpty = true
        fallback.w = 2
        // When primary.b is false, no query runs for the primary, and result is emitted as it
        // stands.
        val channels: sb.h_2<List<GroupChannel>> = if (primary.hasNext()) {
            val source = fc.c_2(ChannelPrefetch(primary, result, 1))
            val mapper = ChannelPrefetch(primary, result, 0)
            zb.b_2.b(2, "prefetch")
            // Scalar sources are mapped directly, others are concatenated with a prefetch of 2
            if ((source as Any) is ac.b_2<*>) {
                val value = (source as ac.b_2<*>).call()
                // A null scalar value ends the stream empty, without running the mapper.
                if (value == null) fc.e_2.e else fc.p_2.b_2(value, mapper)
            } else {
                fc.b_2(source, mapper, 2, 1)
            }
        } else {
            fc.l_2(result)
        }
        // The fallback stage always runs after the primary branch, whichever branch was taken.
        return channels.b(ChatCallbacks(fallback, result))
    }

    fun loadSearchResults(): sb.a_2 {
        // Reads searchQuery when called; later changes need a new call.
        return sb.h_2.g(searchQuery)
            .b(ResponseMapper.MAP_REMOTE_DEAL_NAME)
            .toJsonObjects()
            .e(MultiCallback(this))
    }
}
