package app.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

interface Disposables {

    fun getCompositeDisposable() : CompositeDisposable

    fun addDisposable(disposable: Disposable) {
        getCompositeDisposable().add(disposable)
    }

    /**
     * Uses dispose(), not clear(): any disposable added after this is disposed at once.
     */
    fun clear() {
        getCompositeDisposable().dispose()
    }

}
