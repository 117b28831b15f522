package fentarix

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.EmptyCompletableObserver

@Suppress("unused")
fun Completable.subscribeByCompletable(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction
): Disposable {
    val subscriber =
        if (onError === EmptyErrorConsumer && onComplete === EmptyCompleteAction) {
            val result = EmptyCompletableObserver()
            subscribe(result)
            result
        } else if (onError === EmptyErrorConsumer) {
            val result = CallbackCompletableObserver(FunctionAction(onComplete))
            subscribe(result)
            result
        } else {
            val result = CallbackCompletableObserver(
                FunctionConsumer(onError),
                if (onComplete === EmptyCompleteAction) Functions.EMPTY_ACTION else FunctionAction(onComplete)
            )
            subscribe(result)
            result
        }
    return subscriber
}

@Suppress("unused")
fun <T : Any> Observable<T>.subscribeByObservable(
    onError: (Throwable) -> Unit = EmptyErrorConsumer,
    onComplete: () -> Unit = EmptyCompleteAction,
    onNext: (T) -> Unit = EmptyNextConsumer
): Disposable {
    return subscribe(
        if (onNext === EmptyNextConsumer) Functions.emptyConsumer() else FunctionConsumer(onNext),
        if (onError === EmptyErrorConsumer) Functions.ON_ERROR_MISSING else FunctionConsumer(onError),
        if (onComplete === EmptyCompleteAction) Functions.EMPTY_ACTION else FunctionAction(onComplete),
        Functions.emptyConsumer()
    )
}
