package app.settings

import base.BaseFragment
import base.CloseResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.Subject

object FilterCache {

    enum class ClearMode {
        IGNORE,   // 초기화 안함
        SINGLE,   // 본인만 초기화
        CLEAR     // 전체 초기화
    }

    /**
     * source fragment를 래핑하는 클래스
     */
    class SourceWrapper(@JvmField val source: BaseFragment?) {
        /** The fragment the supplier gives (MultiCallback kind 27 wraps the builder's supplier). */
        constructor(source: () -> Any?) : this(source() as BaseFragment?)
    }

    /** The cache under the name MultiCallback reads it by. */
    @JvmField
    val instance: FilterCache = this

    /**
     * 초기화 요청 데이터 클래스
     */
    class ClearRequest(val flag: ClearMode, val wrapper: SourceWrapper?)

    /**
     * A single shared subject carries every clear request, each with its mode and an optional
     * source.
     */
    @JvmField
    val cache: Subject<ClearRequest> = PublishSubject.create<ClearRequest>()

    class Builder {
        @JvmField
        var mode: ClearMode = ClearMode.IGNORE
        /** The supplier of the fragment to show (a fragment factory); it runs when the request is built. */
        @JvmField
        var source: (() -> Any?)? = null

        /** mode under the name some callers use. */
        var clearMode: ClearMode
            get() = mode
            set(value) { mode = value }

        fun setMode(mode: ClearMode): Builder {
            this.mode = mode
            return this
        }

        fun setSource(source: () -> Any?): Builder {
            this.source = source
            return this
        }

        fun source(source: () -> Any?): Builder = setSource(source)

        /**
         * The supplier runs once, here. Each subscription (as MultiCallback's kind 27 does) hands the
         * fragment a listener that forwards its close result to the subscriber, then emits the clear request that
         * the host activity executes (it adds the fragment). Without a source the subscriber completes at once and
         * the request carries no wrapper.
         */
        fun build(): Observable<CloseResult> {
            val mode = mode
            val fragment = source?.invoke() as BaseFragment?
            return Observable.create { emitter ->
                val sourceWrapper = fragment?.let { SourceWrapper(it) }
                try {
                    if (sourceWrapper != null) {
                        sourceWrapper.source?.resultListener = DataEventForwarder(emitter)
                    } else {
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    emitter.onError(e)
                }
                cache.onNext(ClearRequest(mode, sourceWrapper))
            }
        }
    }
}
