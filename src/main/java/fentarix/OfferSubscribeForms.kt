package fentarix

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/* The plain call form of subscribeByCompletable that the Offer tab's load more uses. */

fun subscribeByCompletable(completable: Completable, onError: (Throwable) -> Unit, onComplete: () -> Unit): Disposable =
    completable.subscribeByCompletable(onError, onComplete)
