package app.network

import app.response.ApiResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * A request with its parameters: withKind sends them through the API call the kind stands for.
 */
class RequestBuilder<T : Any>(private val params: T) {
    fun withKind(kind: Function<*, *>): Observable<ApiResponse> = Observable.just(params).withKind(kind)
}

/** Runs each value through a kind mapper that answers with an observable source of R (as flatMap). */
@Suppress("UNCHECKED_CAST")
fun <R : Any> Observable<*>.withKind(kind: Function<*, *>): Observable<R> =
    (this as Observable<Any>).flatMap { value -> (kind as Function<Any, Any>).apply(value) as ObservableSource<R> }
