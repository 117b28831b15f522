package app.estimate2

import app.chat.data.ChatGroupChannelData
import app.chat.data.SyvaVanKey
import app.json.JsonHelper
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Function

/** The chat button's steps: the dealer's channels gathered page by page, as rows, then the deal's own channel. */

/** Every page of the query added to channels; then the whole list emitted once. */
class ChannelPages(
    private val query: GroupChannelListQuery,
    private val channels: MutableList<GroupChannel>
) : ObservableOnSubscribe<List<GroupChannel>> {
    override fun subscribe(emitter: ObservableEmitter<List<GroupChannel>>) {
        if (!query.hasNext()) {
            emitter.onNext(channels)
            emitter.onComplete()
            return
        }
        query.next { page, e ->
            if (e != null) emitter.tryOnError(e) else {
                channels.addAll(page.orEmpty())
                subscribe(emitter)
            }
        }
    }
}

/** The channels as the chat list's rows. */
object ChannelRows : Function<List<GroupChannel>, List<ChatGroupChannelData>> {
    override fun apply(channels: List<GroupChannel>): List<ChatGroupChannelData> = channels.map {
        ChatGroupChannelData(
            it.url, it.name, it.coverUrl, it.lastMessage?.message, it.unreadMessageCount,
            it.lastMessage?.createdAt ?: 0L, it.data, it.isHidden
        )
    }
}

/**
 * The channel of the screen's deal with this customer: the row whose data carries the deal's uuid and the dealer's
 * offer id (as ChannelMatcher reads it); none when the customer has not opened one.
 */
class CustomerChannel(
    private val fragment: EstimateFragment,
    private val phone: String
) : Function<List<ChatGroupChannelData>, Observable<ChatGroupChannelData>> {
    override fun apply(rows: List<ChatGroupChannelData>): Observable<ChatGroupChannelData> {
        val uuid = fragment.viewModel.searchQuery
        val offerId = fragment.viewModel.currentDeal.dataOffer?.offerId ?: 0L
        val row = rows.firstOrNull {
            val key = JsonHelper.fromJson(it.payload, SyvaVanKey::class.java, null)
            key != null && key.matches(uuid, offerId)
        }
        return if (row == null) Observable.empty() else Observable.just(row)
    }
}
