package app.subject

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** A value stream that never ends: post (also i, setValue) hands a value to every observer; a new one gets the latest. */
class Subject<T : Any> : Observable<T>() {
    private val relay = BehaviorSubject.create<T>()

    fun post(value: T) = relay.onNext(value)

    fun i(value: T) = post(value)

    fun setValue(value: T) = post(value)

    fun onNext(value: T) = post(value)

    fun emit(value: T) = post(value)

    override fun subscribeActual(observer: Observer<in T>) = relay.subscribe(observer)
}
