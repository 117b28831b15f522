package app.userprofile

import app.apply.WrapperRunnable
import app.cache.CacheRegistry
import app.model.Stateful
import app.paging.DataPage
import app.rx.Subject
import app.util.bindTo
import app.util.observeOnMainThread
import app.util.toJsonObjects
import viewmodel.BaseViewModel
import com.velveto.dealer.data.user.DataUserInfo
import deal.review.DataReview
import deal.review.ReviewOrder
import io.reactivex.rxkotlin.subscribeBy
import app.auth.AuthData
import app.dealer.DealerInfo
import app.json.JsonHelper
import app.network.ApiFactory
import app.response.ApiResponse
import app.util.ExtensionsKt
import deal.review.DataReviewWrapper
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Observable

class ProfileDataViewModel : BaseViewModel(), Stateful {

    val userInfoLiveData = Subject<DataUserInfo>()
    val regionsLiveData = Subject<ReviewOrder>()
    val salesMethodsLiveData = Subject<List<DataReview>>()

    /**
     * Defaults to the first ReviewOrder; first() throws if the enum has no values.
     */
    @JvmField
    var selectedType: ReviewOrder = ReviewOrder.values().first()
    val selectedItems: ArrayList<DataReview> = arrayListOf()

    @JvmField
    var userInfo: DataUserInfo = DataUserInfo()

    override val state: DataPage = DataPage(1)

    // 캐시된 프로필 정보를 구독해 첫 항목을 전달
    fun loadUserInfo() {
        val cache = CacheRegistry.find(DataUserInfo::class.java)
        // With no cache registered for DataUserInfo nothing subscribes and userInfo keeps its
        // default.
        cache?.dataSubject?.observeOnMainThread()
            ?.subscribeBy(
                onNext = { list ->
                    list.firstOrNull()?.let { first ->
                        userInfo = first.copy()
                        userInfoLiveData.onNext(first)
                    }
                }
            )
            ?.bindTo(this)
    }

    fun buildUserInfoRequest(key: Int): Observable<JsonObject> {
        return Observable.just(key)
            .flatMap(this::withLoading)
            .toJsonObjects()
    }

    /** The reviews list (WrapperRunnable kind 2's names) and the stream that publishes it. */
    val reviewList get() = selectedItems
    val reviewsData get() = salesMethodsLiveData

    fun nextPage(): Int? = Stateful.nextPosition(this)
    fun resetState() = Stateful.rewind(this)
    fun resetPage() = Stateful.clearRange(this)

    /**
     * One page of the reviews about the signed-in dealer (user_id of the token) in the chosen order (its sortKey:
     * 2 newest first, 1 oldest first), 20 a page (as MultiCallback kind 23 asks for it).
     */
    fun withLoading(page: Int): Observable<ApiResponse> =
        ApiFactory.userApi.fetchPage(page, AuthData.parseAuthData()?.userId.orEmpty(), selectedType.sortKey.toString(), 20)

    /**
     * A page's answer: WrapperRunnable (kind 2) joins the reviews to the list at [page], publishes it and caches the
     * dealer; the page is committed, the last once every review of the total is in.
     */
    fun onReviewPage(page: Int, json: JsonObject) {
        val wrapper = JsonHelper.fromJson(json, DataReviewWrapper::class.java, null) ?: DataReviewWrapper()
        WrapperRunnable(this, page, wrapper).run()
        Stateful.commitPosition(this, wrapper.getReviews().isEmpty() || reviewList.size >= wrapper.total)
    }
}
