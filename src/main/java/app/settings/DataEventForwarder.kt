/*
 * Forwards one close result to an Rx emitter as its only item, then completes the stream.
 */
package app.settings

import base.CloseResult
import io.reactivex.rxjava3.core.ObservableEmitter

class DataEventForwarder(val receiver: ObservableEmitter<CloseResult>) : CloseResult.ResultListener {
    override fun onResult(result: CloseResult) {
        receiver.onNext(result)
        receiver.onComplete()
    }
}
