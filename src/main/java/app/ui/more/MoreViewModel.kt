package app.ui.more

import app.push.PushRepository
import io.reactivex.rxjava3.core.Observable
import viewmodel.BaseViewModel

/** The More tab's model: the push badge counts the stored pushes not read yet, on each refresh of the push cache. */
class MoreViewModel : BaseViewModel() {
    val pushBadgeCount: Observable<Long> = PushRepository.cache.map { list -> list.count { !it.isRead }.toLong() }
}
