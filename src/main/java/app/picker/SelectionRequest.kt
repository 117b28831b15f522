package app.picker

import app.settings.FilterCache
import base.CloseResult
import io.reactivex.rxjava3.core.Observable

/** A screen request under the name the account screen uses: FilterCache.Builder with a mode and the screen's provider. */
class SelectionRequest(private val builder: FilterCache.Builder) {
    enum class Mode(val clearMode: FilterCache.ClearMode) { IGNORE(FilterCache.ClearMode.IGNORE), SINGLE(FilterCache.ClearMode.SINGLE), CLEAR(FilterCache.ClearMode.CLEAR) }

    /** The request: subscribing shows the screen; it completes when the screen closes. */
    fun toObservable(): Observable<CloseResult> = builder.build()

    class Builder {
        var mode: Mode = Mode.IGNORE
        private var provider: (() -> Any?)? = null

        fun onSelected(provider: () -> Any?) = apply { this.provider = provider }

        fun build() = SelectionRequest(FilterCache.Builder().also { it.mode = mode.clearMode; it.source = provider })
    }
}
