package app.chat

import app.cache.sync.ChannelHandler
import com.sendbird.android.SendBirdException
import io.reactivex.rxjava3.core.CompletableEmitter

/** Ends a channel page request: the emitter completes when the load went through, or fails with its error. */
class ErrorCallback(private val emitter: CompletableEmitter, private val kind: Int) : ChannelHandler.LoadCallback {
    override fun onLoaded(e: SendBirdException?) {
        if (e == null) emitter.onComplete() else emitter.onError(e)
    }
}
