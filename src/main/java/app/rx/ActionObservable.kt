package app.rx

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.functions.Action

/** A Completable that runs the action on subscription (Completable.fromAction under the project's name). */
class ActionObservable(private val action: Action) : Completable() {
    override fun subscribeActual(observer: CompletableObserver) = Completable.fromAction(action).subscribe(observer)
}
