package app.network

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A request with its parameters: withKind sends them through the API call the kind stands for.
 */
class RequestBuilder<T : Any>(private val params: T) {
    fun withKind(kind: Function<in T, out Any>): Observable<Any> = Observable.just(params).withKind(kind)
}

/** Runs each value through a kind mapper that answers with an observable source (as flatMap). */
@Suppress("UNCHECKED_CAST")
fun <T : Any> Observable<T>.withKind(kind: Function<in T, out Any>): Observable<Any> =
    flatMap { value -> kind.apply(value) as ObservableSource<Any> }
