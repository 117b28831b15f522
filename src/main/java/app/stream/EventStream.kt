package app.stream

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** A view-model's stream of values: each subscriber gets the latest value, then each new one. */
class EventStream<T : Any> : Observable<T>() {

    private val subject = BehaviorSubject.create<T>()

    val value: T? get() = subject.value

    fun accept(value: T) = subject.onNext(value)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
