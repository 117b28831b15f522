package app.util

import app.rx.Disposables
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/* RxJava 2 call forms of the push settings screen. */

/** Delivers on the main thread. */
fun <T> Observable<T>.main(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/** Hands the subscription to its owner (addDisposable), so it ends with the owner. */
fun Disposable.track(owner: Disposables): Disposable = bind(owner)
