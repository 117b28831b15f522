package util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.util.ResourceUtils
import logging.Logger

/* The Rx2 call forms MainActivity imports from util: the app's Rx3 streams handed over as Rx2, errors split off. */

fun Context.strRes(@StringRes id: Int): String = ResourceUtils.getString(this, id)

fun Context.colorRes(@ColorRes id: Int): Int = loadColor(id)

/** The stream's items as an Rx2 Observable on the main thread; an error is logged and ends the stream quietly. */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.splitToSuccess(): io.reactivex.Observable<T> =
    io.reactivex.Observable.create { emitter ->
        val disposable = observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(emitter::onNext, { Logger.e(it); emitter.onComplete() }, emitter::onComplete)
        emitter.setCancellable(disposable::dispose)
    }

/** The same split for a stream of values such as a count. */
fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.splitToSuccessValue(): io.reactivex.Observable<T> = splitToSuccess()

/** The completable as Rx2, run on io with its end delivered on the main thread. */
fun io.reactivex.rxjava3.core.Completable.toMainCompletableAsync(): io.reactivex.Completable =
    io.reactivex.Completable.create { emitter ->
        val disposable = subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(emitter::onComplete, emitter::onError)
        emitter.setCancellable(disposable::dispose)
    }
