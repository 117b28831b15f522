@file:JvmName("RxExtensionsKt")

package app.util

import app.rx.Disposables
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/*
 * The Kotlin call forms of the scheduler helpers in CoreUtilsKt.java, and the ways a subscription
 * is handed to its owner (an activity, fragment, dialog or view-model: any Disposables). RxJava 2
 * subscriptions (rxbinding2 clicks) join the same owner through a wrapping RxJava 3 Disposable.
 */

fun <T : Any> Observable<T>.ioToMain(): Observable<T> = CoreUtilsKt.ioToMain(this)

@JvmName("ioToMainOf")
fun <T : Any> ioToMain(observable: Observable<T>): Observable<T> = CoreUtilsKt.ioToMain(observable)

fun Completable.ioToMainCompletable(): Completable = CoreUtilsKt.ioToMainCompletable(this)

@JvmName("ioToMainCompletableOf")
fun ioToMainCompletable(completable: Completable): Completable = CoreUtilsKt.ioToMainCompletable(completable)

fun <T : Any> Observable<T>.trampolineToMain(): Observable<T> = CoreUtilsKt.trampolineToMain(this)

@JvmName("trampolineToMainOf")
fun <T : Any> trampolineToMain(observable: Observable<T>): Observable<T> = CoreUtilsKt.trampolineToMain(observable)

fun Completable.trampolineToMainCompletable(): Completable = CoreUtilsKt.trampolineToMainCompletable(this)

fun <T : Any> Observable<T>.observeOnMainThread(): Observable<T> = CoreUtilsKt.observeOnMainThread(this)

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = observeOnMainThread()

fun <T : Any> Observable<T>.subscribeOnIoObserveOnMainThread(): Observable<T> = ioToMain()

fun Disposable.bind(owner: Disposables): Disposable = apply { owner.addDisposable(this) }

fun Disposable.bindTo(owner: Disposables): Disposable = bind(owner)

fun Disposable.addTo(owner: Disposables): Disposable = bind(owner)

fun Disposable.add(owner: Disposables): Disposable = bind(owner)

fun Disposable.disposedBy(owner: Disposables): Disposable = bind(owner)

fun io.reactivex.disposables.Disposable.bind(owner: Disposables): io.reactivex.disposables.Disposable =
    apply { owner.addDisposable(Disposable.fromAction { dispose() }) }

fun io.reactivex.disposables.Disposable.bindTo(owner: Disposables) = bind(owner)

fun io.reactivex.disposables.Disposable.addTo(owner: Disposables) = bind(owner)

fun io.reactivex.disposables.Disposable.add(owner: Disposables) = bind(owner)

fun io.reactivex.disposables.Disposable.disposedBy(owner: Disposables) = bind(owner)

/** Subscribes the completable with no callbacks and hands the subscription to the owner. */
fun Completable.bind(owner: Disposables): Disposable = subscribe().bind(owner)

/** The Rx2 form, for the Rx2 streams (ItemCache's). */
fun <T : Any> io.reactivex.Observable<T>.subscribeOnIoObserveOnMainThread(): io.reactivex.Observable<T> =
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
