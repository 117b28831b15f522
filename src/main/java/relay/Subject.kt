package relay

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** A value stream that never ends: accept hands a value to every observer, and a new observer gets the latest. */
class Subject<T : Any> : Observable<T>() {
    private val relay = BehaviorSubject.create<T>()

    fun accept(value: T) = relay.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = relay.subscribe(observer)
}
