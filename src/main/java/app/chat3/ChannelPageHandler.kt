package app.chat3

import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBirdException
import io.reactivex.rxjava3.core.ObservableEmitter

/** One page of a channel prefetch: its channels join the gathered list, which is emitted once; a failure ends it. */
class ChannelPageHandler(
    private val channels: MutableList<GroupChannel>,
    private val emitter: ObservableEmitter<Any>,
) : GroupChannelListQuery.GroupChannelListQueryResultHandler {
    override fun onResult(page: List<GroupChannel>?, e: SendBirdException?) {
        if (e != null || page == null) {
            emitter.onError(e ?: IllegalStateException("no channels"))
            return
        }
        channels.addAll(page)
        emitter.onNext(channels)
        emitter.onComplete()
    }
}
