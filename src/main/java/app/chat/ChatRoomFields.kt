package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.chat.data.SyvaVanKey
import app.chat2.MessageAdapter

// The room code reads the deal key's getters in property form.
val SyvaVanKey.deal: String? get() = getDealUuid()
val SyvaVanKey.offerId: Long get() = getOfferId()

/** The room's scroll checks: the newest message is in view / the oldest is within [threshold] rows. */
fun MessageAdapter.canLoadNext(recyclerView: RecyclerView?) = isAtNewest(recyclerView)
fun MessageAdapter.canLoadPrevious(recyclerView: RecyclerView?, threshold: Int) = isNearOldest(recyclerView, threshold)
