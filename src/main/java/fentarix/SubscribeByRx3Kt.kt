/*
 * Gives RxJava 3 Completable and Observable sources named subscribe helpers that forward their
 * callbacks to RxKotlin's subscribeBy, with each omitted callback defaulting to an empty lambda.
 */
package fentarix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

/* The RxJava 3 forms of subscribeByCompletable / subscribeByObservable(Defaults), for the API calls. */

fun Completable.subscribeByCompletable(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {}
): Disposable = subscribeBy(onError = onError, onComplete = onComplete)

/**
 * Callbacks are passed to subscribeBy by name, so this parameter order need not match
 * subscribeBy's own.
 */
fun <T : Any> Observable<T>.subscribeByObservable(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {}
): Disposable = subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)

/**
 * Delegates to subscribeByObservable with the same three callbacks, so both forms behave alike.
 */
fun <T : Any> Observable<T>.subscribeByObservableDefaults(
    onError: (Throwable) -> Unit = {},
    onComplete: () -> Unit = {},
    onNext: (T) -> Unit = {}
): Disposable = subscribeByObservable(onError, onComplete, onNext)
