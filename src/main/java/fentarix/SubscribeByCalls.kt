package fentarix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/* subscribeByCompletable / subscribeByObservable in the call form that passes the source first and null for an absent callback. */

fun subscribeByCompletable(source: Completable, onError: ((Throwable) -> Unit)?, onComplete: (() -> Unit)?): Disposable =
    source.subscribeByCompletable(onError ?: {}, onComplete ?: {})

fun <T : Any> subscribeByObservable(source: Observable<T>, onError: ((Throwable) -> Unit)?, onComplete: (() -> Unit)?, onNext: ((T) -> Unit)?): Disposable =
    source.subscribeByObservable(onError ?: {}, onComplete ?: {}, onNext ?: {})

/** The same form for an RxJava 2 source (the click streams). */
fun <T : Any> subscribeByObservable(source: io.reactivex.Observable<T>, onError: ((Throwable) -> Unit)?, onComplete: (() -> Unit)?, onNext: ((T) -> Unit)?): io.reactivex.disposables.Disposable =
    source.subscribe({ onNext?.invoke(it) }, { onError?.invoke(it) }, { onComplete?.invoke() })
