package app.userprofile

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

class ProfileDataViewModel : BaseViewModel(), Stateful {

    val userInfoLiveData = Subject<DataUserInfo>()
    val regionsLiveData = Subject<ReviewOrder>()
    val salesMethodsLiveData = Subject<List<DataReview>>()

    /**
     * Defaults to the first ReviewOrder; first() throws if the enum has no values.
     */
    var selectedType: ReviewOrder = ReviewOrder.values().first()
    val selectedItems: ArrayList<DataReview> = arrayListOf()

    var userInfo: DataUserInfo = DataUserInfo()

    override val state: DataPage = DataPage(1)

    // 캐시된 프로필 정보를 구독해 첫 항목을 전달
    override fun loadUserInfo() {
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

    fun buildUserInfoRequest(key: Int): sb.h_2<com.google.gson.l_2> {
        return sb.h_2.g(key)
            .b(this::withLoading)
            .toJsonObjects()
    }
}
