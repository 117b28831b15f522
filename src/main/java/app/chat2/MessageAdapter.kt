/*
 * Drives a newest-first chat list of ChatMessage rows, choosing one of two delegates by whether
 * each message was sent by the current user. Each delegate inflates its row layout, checks its
 * required child views, and binds the time, a day header and either text or a file thumbnail.
 * getGroupingFlags compares a row with the older row after it to decide whether the day header
 * shows and whether the senders match. For that reason insertMessages and removeMessages also
 * refresh the newer neighbour of each change. The scroll helpers read the LinearLayoutManager to
 * tell when the newest row is visible or the oldest is close.
 */
package app.chat2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.chat.data.ChatMessage
import com.velveto.dealer.R
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbnailView
import com.sendbird.android.BaseMessage
import com.sendbird.android.FileMessage
import com.sendbird.android.UserMessage
import com.velveto.dealer.databinding.ChatDateBinding
import com.velveto.dealer.databinding.MyMessageBinding
import com.velveto.dealer.databinding.OtherMessageBinding
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import app.marker.ChatModel
import app.list.BaseListAdapter
import app.list.ListViewHolder
import org.threeten.bp.ZoneId
import app.ui.deferred.ViewUtils
import app.util.ResourceUtils
import util.formatDate
import util.toEpochMillis
import util.truncatedToDays

/**
 * Holds the chat rows in items, which insertMessages and removeMessages edit in place and announce
 * one row at a time.
 */
class MessageAdapter : BaseListAdapter() {

    /**
     * A set, so each request id appears at most once; onDetachedFromRecyclerView empties it.
     */
    val requestIds = hashSetOf<String>()

    /**
     * Renders rows for messages sent by the current user; it keeps the adapter so bindItem can
     * look at neighbouring rows.
     */
    class MyMessageDelegate(val adapter: MessageAdapter) : BaseDelegateAdapter<ChatMessage>() {

        override fun isForItem(item: ChatModel): Boolean {
             // Exactly one of the two delegates matches any ChatMessage, because this checks
             // isSentByMe and the other delegate checks its negation.
             return item is ChatMessage && item.isSentByMe
        }

        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): ViewBinding {
            // Inflates without attaching to parent, since the RecyclerView adds the row itself.
            val view = inflater.inflate(R.layout.item_chat_room_message_user_my, parent, false)
            // missingId is advanced before each lookup, so when a lookup fails the exception below
            // names the first absent view.
            var missingId = R.id.include_chat_room_date
            val includeView = ViewBindings.findChildViewById<View>(view, R.id.include_chat_room_date)
            if (includeView != null) {
                val include = ChatDateBinding.bind(includeView)
                missingId = R.id.item_chat_room_msg_user_my_container_msg
                val containerMsg = ViewBindings.findChildViewById<LinearLayout>(view,
                    R.id.item_chat_room_msg_user_my_container_msg)
                if (containerMsg != null) {
                    missingId = R.id.item_chat_room_msg_user_my_container_url
                    val containerUrl = ViewBindings.findChildViewById<CardView>(view,
                        R.id.item_chat_room_msg_user_my_container_url)
                    if (containerUrl != null) {
                        missingId = R.id.item_chat_room_msg_user_my_img_url_thumb
                        val imgUrlThumb = ViewBindings.findChildViewById<ThumbnailView>(view,
                            R.id.item_chat_room_msg_user_my_img_url_thumb)
                        if (imgUrlThumb != null) {
                            missingId = R.id.item_chat_room_msg_user_my_txt
                            val txt = ViewBindings.findChildViewById<CardView>(view,
                                R.id.item_chat_room_msg_user_my_txt)
                            if (txt != null) {
                                missingId = R.id.item_chat_room_msg_user_my_txt_msg
                                val txtMsg = ViewBindings.findChildViewById<JgTextView>(view,
                                    R.id.item_chat_room_msg_user_my_txt_msg)
                                if (txtMsg != null) {
                                    missingId = R.id.item_chat_room_msg_user_my_txt_time
                                    val txtTime = ViewBindings.findChildViewById<JgTextView>(view,
                                        R.id.item_chat_room_msg_user_my_txt_time)
                                    if (txtTime != null) {
                                        missingId = R.id.item_chat_room_msg_user_my_txt_url_title
                                        val txtUrlTitle = ViewBindings.findChildViewById<JgTextView>(view,
                                            R.id.item_chat_room_msg_user_my_txt_url_title)
                                        if (txtUrlTitle != null) {
                                            // Reached only when every required child was found;
                                            // the generated binding then wraps the same inflated
                                            // view.
                                            return MyMessageBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Turns the numeric id into its resource name so the error message is readable.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        override fun bindItem(holder: ListViewHolder, item: ChatMessage?) {
            val binding = (holder.binding as MyMessageBinding)
            // The current adapter position is used so grouping reflects the list after inserts and
            // removals.
            val position = holder.adapterPosition
            // Only the first flag, the day header, is used by this row.
            val pair = getGroupingFlags(adapter, position)
            // A null item falls back to epoch 0, so the date and time still render.
            val timestamp = item?.createdAt ?: 0L
            val zonedDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
            ViewUtils.setVisibilityIfChanged(binding.include.root, if (pair.first) View.VISIBLE else View.GONE)
            binding.include.date.text = zonedDate.formatDate("yyyy.MM.dd")
            val hour = zonedDate.hour
            // Only the minute is zero-padded: 9:05 shows as "9:05" and 14:07 as "14:07".
            val minute = String.format("%02d", zonedDate.minute)
            binding.itemChatRoomMsgUserMyTxtTime.text = "$hour:$minute"
            // Text messages show the text card and hide the file card, and file messages do the
            // reverse; both branches set both views because rows are recycled.
            if (item is ChatMessage.UserMessage) {
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserMyTxt, View.VISIBLE)
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserMyContainerUrl, View.GONE)
                binding.itemChatRoomMsgUserMyTxtMsg.text = item.message
            } else if (item is ChatMessage.FileMessage) {
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserMyTxt, View.GONE)
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserMyContainerUrl, View.VISIBLE)
                val thumbnail = binding.itemChatRoomMsgUserMyImgUrlThumb
                // Loads the file URL into the thumbnail, sized by the chat_thumbnail_width
                // dimension.
                thumbnail.loadImage(item.url, true, false, ResourceUtils.getDimen(thumbnail.context, R.dimen.chat_thumbnail_width), true)
                binding.itemChatRoomMsgUserMyTxtUrlTitle.text = item.name
            }
        }

    }

    /**
     * Same row logic as MyMessageDelegate, for messages from other users, with its own layout and
     * binding.
     */
    class OtherMessageDelegate(val adapter: MessageAdapter) : BaseDelegateAdapter<ChatMessage>() {

        override fun isForItem(item: ChatModel): Boolean {
            return item is ChatMessage && !item.isSentByMe
        }

        override fun createBinding(
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): ViewBinding {
            val view = inflater.inflate(R.layout.item_chat_room_message_user_other, parent, false)
            // Uses the same first-missing-view reporting as MyMessageDelegate; this layout also
            // requires the nickname view.
            var missingId = R.id.include_chat_room_date
            val includeView = ViewBindings.findChildViewById<View>(view, R.id.include_chat_room_date)
            if (includeView != null) {
                val include = ChatDateBinding.bind(includeView)
                missingId = R.id.item_chat_room_msg_user_other_container_msg
                val containerMsg = ViewBindings.findChildViewById<LinearLayout>(view,
                    R.id.item_chat_room_msg_user_other_container_msg)
                if (containerMsg != null) {
                    missingId = R.id.item_chat_room_msg_user_other_container_url
                    val containerUrl = ViewBindings.findChildViewById<CardView>(view,
                        R.id.item_chat_room_msg_user_other_container_url)
                    if (containerUrl != null) {
                        missingId = R.id.item_chat_room_msg_user_other_img_url_thumb
                        val imgUrlThumb = ViewBindings.findChildViewById<ThumbnailView>(view,
                            R.id.item_chat_room_msg_user_other_img_url_thumb)
                        if (imgUrlThumb != null) {
                            missingId = R.id.item_chat_room_msg_user_other_nickname
                            val nickname = ViewBindings.findChildViewById<JgTextView>(view,
                                R.id.item_chat_room_msg_user_other_nickname)
                            if (nickname != null) {
                                missingId = R.id.item_chat_room_msg_user_other_txt
                                val txt = ViewBindings.findChildViewById<CardView>(view,
                                    R.id.item_chat_room_msg_user_other_txt)
                                if (txt != null) {
                                    missingId = R.id.item_chat_room_msg_user_other_txt_msg
                                    val txtMsg = ViewBindings.findChildViewById<JgTextView>(view,
                                        R.id.item_chat_room_msg_user_other_txt_msg)
                                    if (txtMsg != null) {
                                        missingId = R.id.item_chat_room_msg_user_other_txt_time
                                        val txtTime = ViewBindings.findChildViewById<JgTextView>(view,
                                            R.id.item_chat_room_msg_user_other_txt_time)
                                        if (txtTime != null) {
                                            missingId = R.id.item_chat_room_msg_user_other_txt_url_title
                                            val txtUrlTitle = ViewBindings.findChildViewById<JgTextView>(view,
                                                R.id.item_chat_room_msg_user_other_txt_url_title)
                                            if (txtUrlTitle != null) {
                                                return OtherMessageBinding.bind(view)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        override fun bindItem(holder: ListViewHolder, item: ChatMessage?) {
            val binding = (holder.binding as OtherMessageBinding)
            val position = holder.adapterPosition
            // As in MyMessageDelegate, only the day-header flag is read.
            val pair = getGroupingFlags(adapter, position)
            val timestamp = item?.createdAt ?: 0L
            val zonedDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault())
            ViewUtils.setVisibilityIfChanged(binding.include.root, if (pair.first) View.VISIBLE else View.GONE)
            binding.include.date.text = zonedDate.formatDate("yyyy.MM.dd")
            val hour = zonedDate.hour
            // Same time format as the current user's row: unpadded hour and two-digit minute.
            val minute = String.format("%02d", zonedDate.minute)
            binding.itemChatRoomMsgUserOtherTxtTime.text = "$hour:$minute"
            if (item is ChatMessage.UserMessage) {
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserOtherTxt, View.VISIBLE)
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserOtherContainerUrl, View.GONE)
                binding.itemChatRoomMsgUserOtherTxtMsg.text = item.message
            } else if (item is ChatMessage.FileMessage) {
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserOtherTxt, View.GONE)
                ViewUtils.setVisibilityIfChanged(binding.itemChatRoomMsgUserOtherContainerUrl, View.VISIBLE)
                val thumbnail = binding.itemChatRoomMsgUserOtherImgUrlThumb
                thumbnail.loadImage(item.url, true, false, ResourceUtils.getDimen(thumbnail.context, R.dimen.chat_thumbnail_width), true)
                binding.itemChatRoomMsgUserOtherTxtUrlTitle.text = item.name
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Empties the request ids when the list is detached, so a reattached adapter starts with
        // none.
        requestIds.clear()
    }

    /**
     * Lists the file containers of both row layouts; each layout holds only its own id, so at most
     * one of them matches in any row.
     */
    override fun clickViewIds(): Collection<Int> {
        return listOf(
            R.id.item_chat_room_msg_user_my_container_url,
            R.id.item_chat_room_msg_user_other_container_url
        )
    }

    /**
     * Each delegate gets this adapter so it can call getGroupingFlags on it; their isForItem
     * checks do not overlap.
     */
    override fun delegates(): Collection<ItemDelegate> {
        return listOf<ItemDelegate>(
            MyMessageDelegate(this),
            OtherMessageDelegate(this)
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getMessages(): List<ChatMessage>? {
        // The as? cast only checks that items is a List, because element types are erased at
        // runtime. The result is the same object as items, so later edits to items show through
        // it.
        return items as? List<ChatMessage>
    }

    fun isAtNewest(recyclerView: RecyclerView?): Boolean {
        // Returns false without a RecyclerView, or when its layout manager is not a
        // LinearLayoutManager.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return false
        // Position 0 is the newest message, so this is true when that row is at least partly
        // visible. An empty list reports -1 and gives false.
        return layoutManager.findFirstVisibleItemPosition() == 0
    }

    fun isNearOldest(recyclerView: RecyclerView?, threshold: Int): Boolean {
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return false
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = itemCount
        // Counts the rows below the last visible one. Example: 50 items, last visible 45 and
        // threshold 5 give 4 <= 5, so true. An empty list gives 0 - 1 - (-1) = 0.
        return totalItemCount - 1 - lastVisibleItem <= threshold
    }

    /**
     * Each incoming message is placed independently; because curr is the live items list, later
     * messages see the earlier insertions.
     */
    fun insertMessages(messages: List<BaseMessage>) {
        val curr = getMessages() ?: return
        messages.forEach { currMessage ->
            // The list is ordered newest first
            var position = 0
            // The position stays 0 when the list is empty or the message is strictly newer than
            // the head row.
            if (curr.isNotEmpty() && curr[0].createdAt >= currMessage.createdAt) {
                position = curr.size
                // A slot is picked after a neighbour that is not older and before one that is
                // strictly older. Anything else stays at the end.
                for (i in 0 until curr.size - 1) {
                    // Example: existing times 300, 200, 100 and a new 200. At i = 0 the check
                    // fails because 200 > 200 is false, at i = 1 it matches, so the message goes
                    // to 2, after the equal one. A new 50 matches nothing and goes to 3.
                    if (curr[i].createdAt >= currMessage.createdAt
                        && currMessage.createdAt > curr[i + 1].createdAt
                    ) {
                        position = i + 1
                        break
                    }
                }
            }
            // Messages that fromSdkMessage cannot convert are skipped, and return@forEach moves on
            // to the next one; converted messages are marked SUCCEEDED.
            val message = ChatMessage.fromSdkMessage(currMessage, ChatMessage.MessageState.SUCCEEDED) ?: return@forEach
            // Inserts and notifies one message at a time, so each notified index matches the list
            // at that moment.
            items.add(position, message)
            notifyItemInserted(position)
            // The newer neighbour's day header depends on this row (getGroupingFlags).
            if (position > 0) notifyItemChanged(position - 1)
        }
    }

    /**
     * Removes the first matching row for each target message; targets with no match are ignored.
     */
    fun removeMessages(messages: List<BaseMessage>) {
        val curr = getMessages() ?: return
        messages.forEach { target ->
            val index = curr.indexOfFirst { current ->
                current.messageId == target.messageId && if (current.messageId == 0L) {
                    current.requestId == when (target) {
                        is UserMessage -> target.requestId
                        is FileMessage -> target.requestId
                        else -> ""
                    }
                } else true
            }
            // indexOfFirst gives -1 when nothing matched, and this range check rejects it.
            if (index in curr.indices) {
                items.removeAt(index)
                notifyItemRemoved(index)
                // The newer neighbour now has a different older row next to it, so its day header
                // is recomputed.
                if (index > 0) notifyItemChanged(index - 1)
            }
        }
    }

    companion object {

        // first: whether the date header is shown; second: whether the next item has the same sender
        @JvmStatic
        fun getGroupingFlags(adapter: MessageAdapter, position: Int): Pair<Boolean, Boolean> {
            // Rows run from newest to oldest, so position + 1 is the older message.
            val lastPosition = adapter.itemCount - 1
            var showDate = true
            var sameSender = false
            if (position < lastPosition) {
                val current = adapter.getItem(position) as? ChatMessage
                val next = adapter.getItem(position + 1) as? ChatMessage
                if (current != null && next != null) {
                    // Example: 10:00 and 09:00 on the same local day give equal day starts, so the
                    // header is hidden and the senders are then compared.
                    if (startOfDay(current.createdAt) == startOfDay(next.createdAt)) {
                        showDate = false
                    }
                } else {
                    // If either row is not a ChatMessage, the header is hidden.
                    showDate = false
                }
                // Senders are compared only when the header is hidden and both sender ids are
                // non-null; otherwise sameSender stays false.
                if (!showDate && current != null && next != null) {
                    val currentSender = senderIdOf(current)
                    if (currentSender != null) {
                        val nextSender = senderIdOf(next)
                        if (nextSender != null) {
                            sameSender = currentSender == nextSender
                        }
                    }
                }
            } else if (position != lastPosition) {
                // Positions past the end get no header, while the last row, the oldest, keeps
                // showDate true and sameSender false.
                showDate = false
            }
            return Pair(showDate, sameSender)
        }

        private fun startOfDay(timestamp: Long): Long {
            // Uses the system default zone, so the day boundary follows the device's zone setting.
            return ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()).truncatedToDays().toEpochMillis()
        }

        private fun senderIdOf(message: ChatMessage): String? {
            // Returns null for other message types or a missing sender, which leaves sameSender
            // false.
            return when (message) {
                is ChatMessage.UserMessage -> message.sender?.userId
                is ChatMessage.FileMessage -> message.sender?.userId
                else -> null
            }
        }
    }

}
