package app.navigation

import base.CloseResult
import app.settings.FilterCache
import io.reactivex.rxjava3.core.Observable

/** A screen request under the name the inbox uses: FilterCache.Builder with a mode and a fragment provider. */
class NavigationRequest {
    enum class Mode(val clearMode: FilterCache.ClearMode) { IGNORE(FilterCache.ClearMode.IGNORE), SINGLE(FilterCache.ClearMode.SINGLE), CLEAR(FilterCache.ClearMode.CLEAR) }

    class Builder {
        private val builder = FilterCache.Builder()

        fun setMode(mode: Mode) = apply { builder.mode = mode.clearMode }

        fun setFragmentProvider(provider: () -> Any?) = apply { builder.source = provider }

        fun build(): Observable<CloseResult> = builder.build()
    }
}
