/*
 * Wraps an Observable so request steps can be chained. Each call returns a new Source around a
 * transformed upstream, and subscribing to a Source subscribes that upstream.
 */
package stream

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

/** A request chain written step by step: then (flatMap), onIo / onMain (threads), thenComplete (the last step). */
open class Source<T : Any>(private val upstream: Observable<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) = upstream.subscribe(observer)

    fun <R : Any> then(step: Function<in T, out ObservableSource<out R>>): Source<R> = Source(upstream.flatMap(step))

    /**
     * subscribeOn affects the whole chain wherever it is placed, while the observeOn in onMain
     * moves only the steps after it to the main thread.
     */
    fun onIo(): Source<T> = Source(upstream.subscribeOn(Schedulers.io()))

    fun onMain(): Source<T> = Source(upstream.observeOn(AndroidSchedulers.mainThread()))

    /**
     * This ends the chain, returning a plain Completable and not a Source.
     */
    fun thenComplete(step: Function<in T, out Completable>): Completable = upstream.flatMapCompletable(step)

    companion object {
        fun <T : Any> just(value: T): Source<T> = Source(Observable.just(value))
    }
}
