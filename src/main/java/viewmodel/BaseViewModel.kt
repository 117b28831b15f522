package viewmodel

import app.rx.Disposables
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The view-model under every screen. Activities forward their lifecycle (onStart, initialize once,
 * onResume, onPause, onStop, release); fragments call start once and clear when their view goes.
 * Subscriptions added to it end with clear or release.
 */
open class BaseViewModel : Disposables {

    override val compositeDisposable = CompositeDisposable()

    private var initialized = false

    /** Runs once, on the first initialize or start: subclasses subscribe their streams here. */
    open fun onCreated() {}

    /** Runs on release, after the subscriptions are disposed. */
    open fun onCleared() {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    fun initialize() {
        if (initialized) return
        initialized = true
        onCreated()
    }

    fun start() {
        initialize()
    }

    fun release() {
        removeDisposables()
        onCleared()
    }
}
