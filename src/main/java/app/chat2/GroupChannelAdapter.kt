package app.chat2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.chat.data.ChatGroupChannelData
import app.deal.DealStatus
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import com.sendbird.android.GroupChannel
import com.velveto.dealer.databinding.ItemChatGroupChannelBinding

/**
 * The channel list's adapter: [channels] holds the SDK channels and [items] their row data, index for index (the
 * list screen changes both in step); a row shows the channel, its deal (from the deal cache), its last message and
 * unread count.
 */
class GroupChannelAdapter : BaseListAdapter() {

    val channels = ArrayList<GroupChannel>()

    override fun delegates(): Collection<ItemDelegate> = listOf(ChannelRow())

    /** A new list view takes the adapter: the rows are drawn again from the kept channels. */
    fun setUp() = notifyDataSetChanged()

    /** Redraws every row (the cached deals changed). */
    fun refreshAdapter() = notifyDataSetChanged()

    fun clearChannels() {
        channels.clear()
        clearItems()
    }

    /** The channels the user has not hidden. */
    fun countVisibleChannels(): Int = channels.count { !it.isHidden }

    class ChannelRow : BaseDelegateAdapter<ChatGroupChannelData>() {

        override fun isForItem(item: ChatModel): Boolean = item is ChatGroupChannelData

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding =
            ItemChatGroupChannelBinding.inflate(inflater, parent, false)

        override fun bindItem(holder: ListViewHolder, item: ChatGroupChannelData?) {
            val binding = holder.binding as ItemChatGroupChannelBinding
            val context = binding.root.context
            binding.itemChatChannelTxtName.text = item?.name
            val deal = item?.parsePayload()
            binding.itemChatChannelTxtDeal.text = deal?.let {
                val status = it.dealStatus
                if (status == DealStatus.DEFAULT) it.applyLabel else "${it.applyLabel} · ${context.getString(status.code)}"
            }
            binding.itemChatChannelTxtMessage.text = item?.lastMessage
            val unread = item?.unreadMessageCount ?: 0
            binding.itemChatChannelTxtUnread.text = unread.toString()
            binding.itemChatChannelTxtUnread.visibility = if (unread > 0) View.VISIBLE else View.GONE
            val cover = item?.coverUrl
            if (cover.isNullOrBlank()) binding.itemChatChannelImgCover.reset() else binding.itemChatChannelImgCover.load(cover)
        }
    }
}
