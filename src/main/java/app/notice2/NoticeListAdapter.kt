/*
 * Shows notices as rows that expand, followed by a row holding a "more" button. The adapter gives
 * each item to the delegate whose isForItem matches its type. selectedPosition is the only state
 * the adapter shares with NoticeContentDelegate, which reads it on every bind to decide which row
 * is open. Each delegate inflates its own layout and builds its binding by hand, throwing when a
 * required child view is missing.
 */
package app.notice2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.binding.ItemNoticeContentBinding
import app.binding.ItemNoticeMoreBinding
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import app.notice.NoticeItem
import app.ui.deferred.setCompoundDrawables
import app.ui.deferred.setVisibilityIfChanged

import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.text.JgTextView

class NoticeListAdapter : BaseListAdapter() {

    /**
     * Position of the expanded row. -1 matches no holder position, so every row binds collapsed.
     */
    var selectedPosition = -1

    override fun delegates(): Collection<ItemDelegate> {
        // The content delegate is given this adapter so it can read selectedPosition; the more
        // delegate needs no shared state.
        return listOf(NoticeContentDelegate(this), NoticeMoreDelegate())
    }

    override fun clickViewIds(): Collection<Int> {
        // The notice title and the more button are the views listed for click handling.
        return listOf(
            R.id.item_notice_content_txt_title,
            R.id.item_notice_more_btn_more,
        )
    }

    class NoticeContentDelegate(private val owner: NoticeListAdapter) :
        BaseDelegateAdapter<NoticeItem.NoticeContent>() {

        @Suppress("KotlinConstantConditions")
        override fun bindItem(holder: ListViewHolder, item: NoticeItem.NoticeContent?) {
            with(holder.binding as ItemNoticeContentBinding) {
                val pos = holder.position()
                val isSelected = owner.selectedPosition == pos

                // Only the first row, pos 0, shows the top divider line.
                lineTop.setVisibilityIfChanged(if (pos == 0) View.VISIBLE else View.GONE)

                txtTitle.apply {
                    text = item?.subject
                    // With selectedPosition 2, row 2 gets the main theme colour and the "on"
                    // arrow, and every other row gets the menu colour and the "off" arrow.
                    setTextColor(
                        if (isSelected) ContextCompat.getColor(context, R.color.theme_color_main)
                        else ContextCompat.getColor(context, R.color.theme_color_menu)
                    )
                    setCompoundDrawables(
                        0, 0, if (isSelected) R.drawable.ic_jg_arrow_drop_on else R.drawable.ic_jg_arrow_drop_off, 0
                    )
                }

                txtContent.apply {
                    text = item?.content
                    // The body text is visible only on the selected row, so at most one notice is
                    // open at a time.
                    setVisibilityIfChanged(if (isSelected) View.VISIBLE else View.GONE)
                }
            }
        }

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
            val view = inflater.inflate(R.layout.item_notice_content, parent, false)
            // id of the view looked up last, reported when it is missing
            var id = R.id.item_notice_content_line_top
            // The lookups are nested, so a binding is built only when all three children exist;
            // otherwise the first missing one is named.
            val lineTop = ViewBindings.findChildViewById<View>(view, R.id.item_notice_content_line_top)
            if (lineTop != null) {
                id = R.id.item_notice_content_txt_content
                val txtContent = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_notice_content_txt_content)
                if (txtContent != null) {
                    id = R.id.item_notice_content_txt_title
                    val txtTitle = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_notice_content_txt_title)
                    if (txtTitle != null) {
                        // The layout root must be a FrameLayout, or this cast throws.
                        return ItemNoticeContentBinding(view as FrameLayout, lineTop, txtContent, txtTitle)
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        override fun isForItem(item: ChatModel): Boolean {
            return item is NoticeItem.NoticeContent
        }

    }

    class NoticeMoreDelegate : BaseDelegateAdapter<NoticeItem.NoticeEmpty>() {

        /**
         * The more row carries no item data, so binding leaves the view unchanged.
         */
        override fun bindItem(holder: ListViewHolder, item: NoticeItem.NoticeEmpty?) = Unit

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
            val view = inflater.inflate(R.layout.item_notice_more, parent, false)
            val button = ViewBindings.findChildViewById<JgButton>(view, R.id.item_notice_more_btn_more)
            if (button == null) {
                val resourceName = view.resources.getResourceName(R.id.item_notice_more_btn_more)
                // As in the content delegate, the message names the missing view by its resource
                // name.
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            return ItemNoticeMoreBinding(view as FrameLayout, button)
        }

        override fun isForItem(item: ChatModel): Boolean {
            return item is NoticeItem.NoticeEmpty
        }

    }
}
