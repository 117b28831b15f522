/*
 * Runs one Completable at a time in two forms that share no state. The RxJava 2 form matches
 * ObservableRequest: chainable setters, and subscribe disposes the previous container and wraps
 * the callbacks so disposables is released before they run. The RxJava 3 form keeps its own source
 * and schedulers, both io by default, and execute runs it with fixed callbacks.
 */
package app.rx

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SingleRequest {

    var disposables: CompositeDisposable? = null
    /**
     * never() never completes, so a subscribe without setSource holds its subscription until the
     * next subscribe.
     */
    private var source: Completable = Completable.never()
    private var subscribeScheduler: Scheduler = Schedulers.io()
    private var observeScheduler: Scheduler = AndroidSchedulers.mainThread()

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

        disposables?.dispose()
        disposables = CompositeDisposable()

        // The wrappers dispose and null disposables, then call the caller's callback.
        val onError = SubscribeErrorAction(onError, this)
        val onComplete = SubscribeCompleteAction(onComplete, this)

        val disposable = source.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe(onComplete, onError)

        // Skipped when the source finished during subscribe, since the wrapper has already nulled
        // disposables.
        disposables?.add(disposable)
    }

    // RxJava 3 call forms (MessagingService): a source, its schedulers, then execute() runs it like
    // subscribe() with no callbacks, the previous run cancelled first.
    private var source3: io.reactivex.rxjava3.core.Completable? = null
    private var subscribeScheduler3: io.reactivex.rxjava3.core.Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
    private var observeScheduler3: io.reactivex.rxjava3.core.Scheduler = io.reactivex.rxjava3.schedulers.Schedulers.io()
    private var disposable3: io.reactivex.rxjava3.disposables.Disposable? = null

    fun source(source: io.reactivex.rxjava3.core.Completable) = apply { source3 = source }
    fun subscribeOn(scheduler: io.reactivex.rxjava3.core.Scheduler) = apply { subscribeScheduler3 = scheduler }
    fun observeOn(scheduler: io.reactivex.rxjava3.core.Scheduler) = apply { observeScheduler3 = scheduler }

    fun execute() {
        // With no source set, execute stops after cancelling the previous run.
        disposable3?.dispose()
        // run is declared first so the callbacks can compare against it. A callback from a
        // superseded run finds disposable3 pointing at a newer run and leaves it alone.
        var run: io.reactivex.rxjava3.disposables.Disposable? = null
        run = (source3 ?: return).subscribeOn(subscribeScheduler3).observeOn(observeScheduler3)
            .subscribe({ if (disposable3 === run) disposable3 = null }, { it.printStackTrace(); if (disposable3 === run) disposable3 = null })
        disposable3 = run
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
