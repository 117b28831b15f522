/*
 * Checks that ObservableRequest and SingleRequest keep a subscription that is started from inside
 * the terminal callback of their previous run. The check is that the new run is not cut off when
 * the old run ends. Both requests use trampoline schedulers, so each subscribe and each callback
 * runs synchronously on the test thread. That lets the subjects be driven right after each
 * subscribe returns.
 */
package app.rx

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A request subscribed again from its own error or completion callback keeps that new run. */
@RunWith(RobolectricTestRunner::class)
class RequestRetryTest {

    @Test
    fun anObservableRequestRetriedFromItsErrorOrCompleteCallbackDeliversTheRetry() {
        val request = ObservableRequest<Int>().setSubscribeScheduler(Schedulers.trampoline()).setObserveScheduler(Schedulers.trampoline())
        val retry = PublishSubject.create<Int>()
        val seen = mutableListOf<Int>()
        // again points the request at the shared subject and subscribes. Any value that reaches
        // seen therefore proves the re-subscription outlived the callback that started it.
        fun again() = request.setSource(retry).subscribe(onNext = { seen += it })

        request.setSource(Observable.error(IOException("offline"))).subscribe(onError = { again() })
        retry.onNext(1)
        // The same request instance is reused for the completion path. The expected list 1, 2
        // holds one value from the error-path retry and one from the completion-path retry.
        request.setSource(Observable.empty()).subscribe(onComplete = { again() })
        retry.onNext(2)
        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun aSingleRequestRetriedFromItsErrorOrCompleteCallbackCompletesTheRetry() {
        val request = SingleRequest().setSubscribeScheduler(Schedulers.trampoline()).setObserveScheduler(Schedulers.trampoline())
        var done = 0
        fun again(retry: CompletableSubject) = request.setSource(retry).subscribe(onComplete = { done++ })

        val afterError = CompletableSubject.create()
        // Each retry gets its own subject so that each completion is counted once. done reaching 2
        // means both the error-path retry and the completion-path retry ran to the end.
        request.setSource(Completable.error(IOException("offline"))).subscribe(onError = { again(afterError) })
        afterError.onComplete()
        val afterComplete = CompletableSubject.create()
        request.setSource(Completable.complete()).subscribe(onComplete = { again(afterComplete) })
        afterComplete.onComplete()
        assertEquals(2, done)
    }
}
