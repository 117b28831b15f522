package app.settings

import base.BaseFragment
import base.CloseResult
import app.callback.MultiCallback
import flow.Flow2
import stream.Observable
import subject.Subject

object FilterCache {

    enum class ClearMode {
        IGNORE,   // 초기화 안함
        SINGLE,   // 본인만 초기화
        CLEAR     // 전체 초기화
    }

    /**
     * source fragment를 래핑하는 클래스
     */
    class SourceWrapper(val source: BaseFragment<*, *>?)

    /**
     * 초기화 요청 데이터 클래스
     */
    class ClearRequest(val flag: ClearMode, val wrapper: SourceWrapper?)

    /**
     * A single shared subject carries every clear request, each with its mode and an optional
     * source.
     */
    val cache: Subject<ClearRequest> = Subject<ClearRequest>()

    class Builder {
        @JvmField
        var mode: ClearMode = ClearMode.IGNORE
        @JvmField
        var source: BaseFragment<*,*>? = null

        fun setMode(mode: ClearMode): Builder {
            this.mode = mode
            return this
        }

        /**
         * The supplier runs right away, so the source is captured when setSource is called, not at
         * build.
         */
        fun setSource(source: () -> BaseFragment<*,*>?): Builder {
            this.source = source()
            return this
        }

        fun build(): Observable<CloseResult> {
            return Flow2(MultiCallback(this))
        }
    }
}
