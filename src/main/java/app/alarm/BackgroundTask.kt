package app.alarm

import app.push.PushRepository
import com.velveto.dealer.data.push.PushEntity
import io.reactivex.Observable
import viewmodel.BaseViewModel

/** The inbox's model: the stored pushes, newest first, on each refresh of the push cache. */
class BackgroundTask : BaseViewModel() {
    val pushList: Observable<List<PushEntity>> = Observable.create { emitter ->
        val subscription = PushRepository.cache.subscribe { list ->
            emitter.onNext(list.sortedByDescending { it.atCreatedMillis })
        }
        emitter.setCancellable { subscription.dispose() }
    }
}
