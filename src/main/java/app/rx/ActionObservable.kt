package app.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.functions.Action

/**
 * A Completable that runs the action on subscription (Completable.fromAction under the project's name), or, built
 * from an error, fails with it (Completable.error).
 */
class ActionObservable private constructor(private val source: Completable) : Completable() {
    constructor(action: Action) : this(Completable.fromAction(action))

    constructor(error: Throwable) : this(Completable.error(error))

    override fun subscribeActual(observer: CompletableObserver) = source.subscribe(observer)
}
