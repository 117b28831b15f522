/*
 * Renders chat-user rows through a list adapter with one delegate, and no view types are skipped.
 * The delegate accepts only ChatUserData items and inflates ItemChatUserBinding. It fills the
 * row's thumbnail and nickname from the item.
 */
package app.chat2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.chat.data.ChatUserData
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import app.util.singletonList2
import com.velveto.dealer.databinding.ItemChatUserBinding

class ChatUserItems : BaseListAdapter() {

    override fun delegates(): Collection<ItemDelegate> {
        return singletonList2(ChatUserBinder())
    }

    override fun getSkippedViewTypes(): Collection<Int> {
        return emptyList()
    }

    class ChatUserBinder : BaseDelegateAdapter<Any>() {

        override fun isForItem(item: ChatModel): Boolean {
            return item is ChatUserData
        }

        override fun bindItem(holder: ListViewHolder, item: Any?) {
            val data = item as ChatUserData?
            val binding = holder.binding as ItemChatUserBinding
            // A null item takes the elvis branch and resets the thumbnail, so a recycled row does
            // not keep the previous user's image.
            data?.run {
                val imgThumb = binding.itemChatUserImgThumb
                val url = profileUrl
                // A null or blank profileUrl resets the image instead of loading it, so a row
                // without a URL shows no stale picture.
                if (url.isNullOrBlank()) {
                    imgThumb.reset()
                } else {
                    imgThumb.load(url.toString())
                }
            } ?: binding.itemChatUserImgThumb.reset()
            // A null item sets the nickname text to null, which clears it.
            binding.itemChatUserTxtNickname.text = data?.nickname
        }

        override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
            return ItemChatUserBinding.inflate(inflater, group, false)
        }
    }
}
