package app.rx

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs one Completable at a time; a new subscribe cancels the one still running.
 */
class SingleRequest {

    var disposables: CompositeDisposable? = null
    /**
     * With no source set, subscribe never completes or fails.
     */
    private var source: Completable = Completable.never()
    private var subscribeScheduler: Scheduler = Schedulers.io()
    private var observeScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * Setters return this so a request can be built in one chained expression.
     */
    fun setSubscribeScheduler(scheduler: Scheduler): SingleRequest {
        subscribeScheduler = scheduler
        return this
    }

    fun setObserveScheduler(scheduler: Scheduler): SingleRequest {
        observeScheduler = scheduler
        return this
    }

    fun setSource(source: Completable): SingleRequest {
        this.source = source
        return this
    }

    fun subscribe(onError: (Throwable) -> Unit = ErrorNoOp,
                  onComplete: () -> Unit = CompleteNoOp) {

        // Cancels the previous subscription before replacing the container, so only one is ever
        // live.
        disposables?.dispose()
        disposables = CompositeDisposable()

        // The wrappers call the caller's callback, then dispose and null disposables.
        val onError = SubscribeErrorAction(onError, this)
        val onComplete = SubscribeCompleteAction(onComplete, this)

        val disposable = source.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(onComplete, onError)

        disposables?.add(disposable)
    }

    companion object {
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
