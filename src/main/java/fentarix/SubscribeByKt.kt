/*
 * Kotlin subscribeBy-style extensions for RxJava 2 and RxJava 3 Observables and Completables. Each
 * compares its callbacks by identity (===) against the Empty* singletons to tell which ones the
 * caller left out. Omitted callbacks are replaced by the library's own empty action, empty
 * consumer or error-missing handler, and the rest are wrapped in FunctionAction, FunctionConsumer
 * or SAM lambdas. The RxJava 2 forms funnel through subscribeByObservable and
 * subscribeByCompletable, while the RxJava 3 forms call subscribe directly. Each returns the
 * Disposable that cancels the subscription.
 */
package fentarix

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.EmptyCompletableObserver
import io.reactivex.rxjava3.internal.functions.Functions as Functions3

@Suppress("unused")
fun Completable.subscribeByCompletable(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction
): Disposable {
    // Three cases pick the observer: no callbacks given, only onComplete given, or onError given
    // with onComplete optional.
    val subscriber =
        if (onError === EmptyErrorConsumer && onComplete === EmptyCompleteAction) {
            val result = EmptyCompletableObserver()
            // The observer is subscribed before it is returned, so the caller receives a live
            // subscription.
            subscribe(result)
            result
        } else if (onError === EmptyErrorConsumer) {
            val result = CallbackCompletableObserver(FunctionAction(onComplete))
            subscribe(result)
            result
        } else {
            // With onError given but no onComplete, completion uses Functions.EMPTY_ACTION instead
            // of a wrapper around the no-op singleton.
            val result = CallbackCompletableObserver(
                FunctionConsumer(onError),
                if (onComplete === EmptyCompleteAction) Functions.EMPTY_ACTION else FunctionAction(onComplete)
            )
            subscribe(result)
            result
        }
    // Each observer built in the branches is itself a Disposable, so returning the subscribed
    // observer lets callers cancel it.
    return subscriber
}

@Suppress("unused")
fun <T : Any> Observable<T>.subscribeByObservable(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction,
    onNext: (T) -> Unit = EmptyNextConsumer
): Disposable {
    // The four-argument subscribe passes onNext, onError, onComplete and onSubscribe in that
    // order. The last argument is a no-op here. A missing onError maps to ON_ERROR_MISSING, so
    // errors reach the global RxJavaPlugins handler instead of being dropped.
    return subscribe(
        if (onNext === EmptyNextConsumer) Functions.emptyConsumer() else FunctionConsumer(onNext),
        if (onError === EmptyErrorConsumer) Functions.ON_ERROR_MISSING else FunctionConsumer(onError),
        if (onComplete === EmptyCompleteAction) Functions.EMPTY_ACTION else FunctionAction(onComplete),
        Functions.emptyConsumer()
    )
}

/** The defaults-taking form the click streams use; same as subscribeByObservable. */
fun <T : Any> Observable<T>.subscribeByObservableDefaults(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction,
    onNext: (T) -> Unit = EmptyNextConsumer
): Disposable = subscribeByObservable(onError, onComplete, onNext)

/* subscribeBy, as the screens import it from here, for RxJava 2 (click streams) and RxJava 3 (API
 * calls, caches): RxKotlin's subscribeBy of the matching version does the work. */

fun <T : Any> Observable<T>.subscribeBy(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction,
    onNext: (T) -> Unit = EmptyNextConsumer
): Disposable = subscribeByObservable(onError, onComplete, onNext)

/**
 * The defaults are passed through unchanged, so omitted callbacks keep the singleton identity that
 * subscribeByCompletable tests for.
 */
fun Completable.subscribeBy(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction
): Disposable = subscribeByCompletable(onError, onComplete)

/**
 * For RxJava 3, onNext and onComplete are always wrapped in lambdas. An omitted onNext or
 * onComplete therefore just calls the no-op singleton.
 */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.subscribeBy(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction,
    onNext: (T) -> Unit = EmptyNextConsumer
): io.reactivex.rxjava3.disposables.Disposable = subscribe(
    { onNext(it) },
    // Like RxKotlin: with no onError given, an error goes to the global handler.
    if (onError === EmptyErrorConsumer) Functions3.ON_ERROR_MISSING else io.reactivex.rxjava3.functions.Consumer { onError(it) },
    { onComplete() }
)

/**
 * RxJava 3's Completable.subscribe takes onComplete first and onError second. An omitted onError
 * is handled the same way as in the Observable form.
 */
fun io.reactivex.rxjava3.core.Completable.subscribeBy(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction
): io.reactivex.rxjava3.disposables.Disposable = subscribe(
    { onComplete() },
    if (onError === EmptyErrorConsumer) Functions3.ON_ERROR_MISSING else io.reactivex.rxjava3.functions.Consumer { onError(it) }
)
