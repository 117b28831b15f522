package source

import io.reactivex.Observable

/** A value that may be absent as a stream: one item, or none for null. */
object ValueObservable {
    fun <T : Any> from(value: T?): Observable<T> = if (value == null) Observable.empty() else Observable.just(value)
}
