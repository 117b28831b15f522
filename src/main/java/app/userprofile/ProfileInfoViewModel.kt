package app.userprofile

import app.rx.Subject
import viewmodel.BaseViewModel
import com.velveto.dealer.data.user.DataUserInfo

class ProfileInfoViewModel : BaseViewModel() {
    /**
     * The fragment re-renders the whole profile on each emission.
     */
    val userInfoLiveData = Subject<DataUserInfo>()

    /** The profile stream under the name TaskRunnable publishes to. */
    @JvmField val dealerSubject = userInfoLiveData

    /** The loaded profile handed to the screen. */
    fun withLoading(info: DataUserInfo): io.reactivex.rxjava3.core.Completable =
        io.reactivex.rxjava3.core.Completable.fromAction { userInfoLiveData.onNext(info) }
}
