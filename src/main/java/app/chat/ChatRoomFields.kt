package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.chat.data.SyvaVanKey
import app.chat2.MessageAdapter
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import timber.log.Timber

// The room code reads the SDK's channel and message getters under the SDK's field names, and the deal key's
// getters in property form.
val GroupChannel.a: String get() = url
val GroupChannel.b: String? get() = name
val GroupChannel.c: String? get() = coverUrl
val GroupChannel.e: String? get() = data
val GroupChannel.t: Int get() = unreadMessageCount
val GroupChannel.x: BaseMessage? get() = lastMessage
val GroupChannel.J: Boolean get() = isHidden
val BaseMessage.j: Long get() = createdAt

val SyvaVanKey.deal: String? get() = getDealUuid()
val SyvaVanKey.offerId: Long get() = getOfferId()

/** Timber's debug call under the name the room's logging uses. */
fun Timber.Tree.a(message: String) = d(message)

/** The room's scroll checks: the newest message is in view / the oldest is within [threshold] rows. */
fun MessageAdapter.canLoadNext(recyclerView: RecyclerView?) = isAtNewest(recyclerView)
fun MessageAdapter.canLoadPrevious(recyclerView: RecyclerView?, threshold: Int) = isNearOldest(recyclerView, threshold)
