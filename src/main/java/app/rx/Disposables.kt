package app.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

interface Disposables {

    val compositeDisposable: CompositeDisposable

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Uses clear(), not dispose(): the container stays usable, so subscriptions added after this
     * (a re-created view) keep running.
     */
    fun clear() {
        compositeDisposable.clear()
    }

    /** Disposes every subscription and the container itself; used when the owner is destroyed. */
    fun removeDisposables() {
        compositeDisposable.dispose()
    }

}
