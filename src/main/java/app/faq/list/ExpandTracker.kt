/*
 * The adapter has two delegates, one for question rows and one for the more row, and it reports
 * clicks on a question's title and on the more button. expandedPosition is state shared with
 * ContentDelegate, which compares each holder's position to it at bind time, so a caller that
 * changes it must rebind the affected rows for the change to show. Both bindings are built by hand
 * from the inflated layouts.
 */
package app.faq.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.binding.ItemFaqContentBinding
import app.binding.ItemFaqMoreBinding
import app.entity.FaqItem
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.text.JgTextView

/** The FAQ list: question rows, of which the one at expandedPosition (-1 = none) shows its answer, and the more row. */
class ExpandTracker : BaseListAdapter() {

    /**
     * -1 matches no row position, so every answer starts collapsed.
     */
    var expandedPosition = -1

    /**
     * ContentDelegate holds this adapter so it can read expandedPosition on each bind.
     */
    override fun delegates(): Collection<ItemDelegate> = listOf(ContentDelegate(this), MoreDelegate())

    /**
     * Only these two views report clicks; tapping elsewhere on a row does nothing.
     */
    override fun clickViewIds(): Collection<Int> = listOf(R.id.item_faq_content_txt_title, R.id.item_faq_more_btn_more)

    /** A recreated view starts empty until the first page arrives. */
    fun prepare() = clearItems()

    fun setList(list: List<FaqItem>) = setItems(list)

    class ContentDelegate(private val owner: ExpandTracker) : BaseDelegateAdapter<FaqItem.Content>() {

        override fun bindItem(holder: ListViewHolder, item: FaqItem.Content?) {
            with(holder.binding as ItemFaqContentBinding) {
                // The holder's position is read at bind time, so a row moved without a rebind
                // keeps its old state.
                val expanded = owner.expandedPosition == holder.position()
                txtTitle.text = item?.question
                // The expanded title takes the main colour and every other title the menu colour.
                txtTitle.setTextColor(ContextCompat.getColor(txtTitle.context, if (expanded) R.color.theme_color_main else R.color.theme_color_menu))
                txtContent.text = item?.answer
                txtContent.visibility = if (expanded) View.VISIBLE else View.GONE
            }
        }

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
            val view = inflater.inflate(R.layout.item_faq_content, parent, false)
            // The !! calls throw if item_faq_content lacks either view, and the cast below
            // requires its root to be a FrameLayout.
            val txtContent = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_faq_content_txt_content)!!
            val txtTitle = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_faq_content_txt_title)!!
            return ItemFaqContentBinding(view as FrameLayout, txtContent, txtTitle)
        }

        override fun isForItem(item: ChatModel): Boolean = item is FaqItem.Content
    }

    class MoreDelegate : BaseDelegateAdapter<FaqItem.More>() {

        /**
         * The more row carries no data, so binding leaves its view as inflated.
         */
        override fun bindItem(holder: ListViewHolder, item: FaqItem.More?) = Unit

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
            val view = inflater.inflate(R.layout.item_faq_more, parent, false)
            return ItemFaqMoreBinding(view as FrameLayout, ViewBindings.findChildViewById<JgButton>(view, R.id.item_faq_more_btn_more)!!)
        }

        override fun isForItem(item: ChatModel): Boolean = item is FaqItem.More
    }
}
