/*
 * Handles child-view clicks in the message list. Every click first resets the screen. A tap on the
 * URL container of a file message, sent by this user or by another, then opens that file's URL in
 * the full-screen image viewer through FilterCache.
 */
package app.chat

import android.net.Uri
import android.view.View
import app.list.BaseListAdapter
import app.chat.data.ChatMessage.FileMessage
import app.gallery.DataScaleImage
import app.settings.FilterCache
import app.util.bind
import app.util.reset
import app.util.trampolineToMain
import com.velveto.dealer.R

class MessageLinkClickListener(private val fragment: ChatGroupChannelScreen) :
    (BaseListAdapter, View, Int) -> Unit {
    override fun invoke(p1: BaseListAdapter, p2: View, p3: Int) {
        // The reset runs before the view id is checked, so it happens even for clicks that open
        // nothing.
        fragment.reset()
        when (p2.id) {
            R.id.item_chat_room_msg_user_my_container_url,
            R.id.item_chat_room_msg_user_other_container_url -> {
                val message = p1.getItem(p3)
                (message as? FileMessage)?.let {
                    if (it.url.isNotEmpty()) {
                        val imageUrl = Uri.parse(it.url)
                        // The single URL is wrapped as a one-element image list, and the viewer
                        // opens it at position 0.
                        listOf(
                            DataScaleImage(imageUrl)
                        ).let { messages ->
                            if (messages.isNotEmpty()) {
                                FilterCache.Builder().apply {
                                    mode = FilterCache.ClearMode.SINGLE
                                    source = MessageImageFragmentFactory(messages, 0)
                                }.build().trampolineToMain().subscribe().bind(fragment)
                            }
                        }
                    }
                }
            }
        }
    }
}
