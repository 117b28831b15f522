package app.alarm

import app.rx.Disposables
import app.util.bind
import base.BaseFragment
import error.handleAsync
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

/* The inbox screens' call forms: task() runs on the io thread and delivers on main; addToParent hands a
   subscription to its owner; handle shows an error; accept is a subject's onNext. */

internal fun <T> io.reactivex.Observable<T>.task(): io.reactivex.Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

internal fun io.reactivex.Completable.task(): io.reactivex.Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

internal fun <T : Any> io.reactivex.rxjava3.core.Observable<T>.task(): io.reactivex.rxjava3.core.Observable<T> =
    app.util.CoreUtilsKt.ioToMain(this)

internal fun io.reactivex.disposables.Disposable.addToParent(owner: Disposables) = bind(owner)

internal fun io.reactivex.rxjava3.disposables.Disposable.addToParent(owner: Disposables) = bind(owner)

internal fun BaseFragment.handle(e: Throwable) = handleAsync(e)

internal fun <T : Any> PublishSubject<T>.accept(value: T) = onNext(value)

/** The inbox adapter's row tap listener, under the name PushListSetup sets (the adapter is passed as Any). */
internal var app.list.BaseListAdapter.listener: ((Any, android.view.View, Int) -> Unit)?
    @Suppress("UNCHECKED_CAST") get() = itemClickListener as ((Any, android.view.View, Int) -> Unit)?
    set(value) {
        itemClickListener = value?.let { action -> { adapter: app.list.BaseListAdapter, view: android.view.View, position: Int -> action(adapter, view, position) } }
    }
