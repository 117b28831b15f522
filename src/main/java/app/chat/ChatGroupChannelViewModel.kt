package app.chat

import app.apply.ActivePushFilter
import app.auth.AuthData
import app.cache.CacheRegistry
import app.cache.sync.ChannelHandler
import app.chat.data.ChatGroupChannelData
import app.deal.DealData
import app.push.PushRepository
import app.push.findByPushId
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The channel list's model: the channel collection's changes as [channelEvents] (with the list's order), a redraw
 * signal when the cached deals change ([channelRefresh]), and the unread pushes of the dealer for the alarm badge.
 */
class ChatGroupChannelViewModel : PagedSource() {

    val channelEvents: PublishSubject<ChatGroupChannelData.EventParams> = PublishSubject.create()

    val channelRefresh: Observable<Unit> =
        CacheRegistry.find(DealData::class.java)?.dataSubject?.let { subject ->
            Observable.create<Unit> { emitter ->
                val subscription = subject.subscribe { emitter.onNext(Unit) }
                emitter.setCancellable { subscription.dispose() }
            }
        } ?: Observable.never()

    val pushBadgeCount: Observable<Long> = PushRepository.cache.map { pushes ->
        pushes.findByPushId(AuthData.AuthDataLoader.parseAuthData()?.uid).filter(ActivePushFilter).count().toLong()
    }

    init {
        callback = ChannelHandler.ChannelListener { collection, channels, action ->
            channelEvents.onNext(ChatGroupChannelData.EventParams(channels, collection.request.query.order, action))
        }
    }

    override fun onCleared() {
        handler?.release()
        handler = null
    }
}
