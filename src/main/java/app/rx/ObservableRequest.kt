/*
 * Runs one Observable at a time. Chainable setters configure the source and schedulers (io
 * subscription, main-thread delivery by default), then subscribe starts it. Each subscribe
 * disposes the previous container first, so only the latest run stays live. Terminal callbacks are
 * wrapped so disposables is disposed and nulled before the caller's code runs.
 */
package app.rx

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ObservableRequest<T> {

    var disposables: CompositeDisposable? = null
    /**
     * The default never() emits nothing and never ends, so a subscribe before setSource stays open
     * until the next subscribe.
     */
    @set:JvmName("assignSource") var source: Observable<T> = Observable.never()
    @set:JvmName("assignSubscribeScheduler") var subscribeScheduler: Scheduler = Schedulers.io()
    @set:JvmName("assignObserveScheduler") var observeScheduler: Scheduler = AndroidSchedulers.mainThread()

    fun setSubscribeScheduler(scheduler: Scheduler): ObservableRequest<T> {
        subscribeScheduler = scheduler
        return this
    }

    fun setObserveScheduler(scheduler: Scheduler): ObservableRequest<T> {
        observeScheduler = scheduler
        return this
    }

    fun setSource(source: Observable<T> ): ObservableRequest<T> {
        this.source = source
        return this
    }

    fun subscribe(onNext: (T) -> Unit = NextNoOp,
                  onError: (Throwable) -> Unit = ErrorNoOp,
                  onComplete: () -> Unit = CompleteNoOp) {

        disposables?.dispose()
        disposables = CompositeDisposable()

        val onError = ObservableErrorAction(onError, this)
        val onComplete = ObservableCompleteAction(onComplete, this)

        val disposable = source.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(onNext, onError, onComplete)

        // If the source terminates during subscribe itself, the wrapper has already nulled
        // disposables and this add is skipped.
        disposables?.add(disposable)
    }

    /** subscribe under the name MainActivity calls it by. */
    fun asyncRequest(onNext: (T) -> Unit = NextNoOp,
                     onError: (Throwable) -> Unit = ErrorNoOp,
                     onComplete: () -> Unit = CompleteNoOp) = subscribe(onNext, onError, onComplete)

    companion object {
        object NextNoOp: (Any?) -> Unit {
            override fun invoke(p1: Any?) {
            }

        }
        object ErrorNoOp: (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
            }
        }
        object CompleteNoOp: () -> Unit {
            override fun invoke() {
            }
        }
    }

}
