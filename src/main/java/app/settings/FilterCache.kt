package app.settings

import base.BaseFragment
import base.CloseResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object FilterCache {

    enum class ClearMode {
        IGNORE,   // 초기화 안함
        SINGLE,   // 본인만 초기화
        CLEAR     // 전체 초기화
    }

    /**
     * source fragment를 래핑하는 클래스
     */
    class SourceWrapper(val source: BaseFragment?)

    /**
     * 초기화 요청 데이터 클래스
     */
    class ClearRequest(val flag: ClearMode, val wrapper: SourceWrapper?)

    /**
     * A single shared subject carries every clear request, each with its mode and an optional
     * source.
     */
    val cache: PublishSubject<ClearRequest> = PublishSubject.create()

    class Builder {
        @JvmField
        var mode: ClearMode = ClearMode.IGNORE
        @JvmField
        var source: BaseFragment? = null

        fun setMode(mode: ClearMode): Builder {
            this.mode = mode
            return this
        }

        /**
         * The supplier runs right away, so the source is captured when setSource is called, not at
         * build.
         */
        fun setSource(source: () -> BaseFragment?): Builder {
            this.source = source()
            return this
        }

        /**
         * On subscribe the source fragment's close result is wired to the subscriber (no source: it completes at
         * once), then the request goes out on the scene bus.
         */
        fun build(): Observable<CloseResult> = Observable.create { emitter ->
            val sourceWrapper = source?.let { SourceWrapper(it) }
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
