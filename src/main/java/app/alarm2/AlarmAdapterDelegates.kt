/*
 * Binds alarm list rows. The adapter offers one delegate, which claims PushEntity items, inflates
 * item_alarm and looks up its four child views by hand. onBind then fills in the coloured symbol,
 * the unread badge, the title and the body for each push. View lookup happens once per created
 * holder in onCreateViewBinding, and onBind casts the holder's binding back to ItemAlarmBinding,
 * so both methods must agree on the binding type.
 */
package app.alarm2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.binding.ItemAlarmBinding
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import app.view.visibilityIfChanged
import com.velveto.dealer.R
import com.velveto.dealer.data.push.DataPush
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.widget.text.JgSquareTextView
import com.velveto.dealer.widget.text.JgTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import top.defaults.drawabletoolbox.DrawableBuilder

class AlarmAdapterDelegates : BaseListAdapter() {

    override fun ids(): Collection<Int> {
        return emptyList()
    }

    override fun delegates(): Collection<ItemDelegate> {
        return listOf(AlarmItemDelegate())
    }

    class AlarmItemDelegate : BaseDelegateAdapter<Any?>() {

        /**
         * Any other ChatModel is left to other delegates. A null item is not a PushEntity, so it
         * is never claimed here.
         */
        override fun isForItem(item: ChatModel): Boolean {
            return item is PushEntity
        }

        override fun onBind(holder: ListViewHolder, item: Any?) {
            val pushEntity = item as PushEntity?
            val binding = holder.binding as ItemAlarmBinding
            // A null entity falls back to the default template and counts as read, so the new
            // badge stays hidden.
            val template = pushEntity?.template ?: DataPush.Template.DEFAULT
            val isRead = pushEntity?.isRead ?: true
            binding.symbol.apply {
                // A labelRes of 0 marks a template with no label, which clears the text instead of
                // looking up resource 0.
                text = if (template.labelRes != 0) context.getString(template.labelRes) else null
                val paint = DrawableBuilder()
                paint.rectangle()
                paint.properties.solidColor = ContextCompat.getColor(context, template.colorRes)
                // The largest radius rounds the corners as far as the view's size allows, giving a
                // pill or circle behind the label.
                paint.cornerRadius(Int.MAX_VALUE)
                background = paint.build()
            }
            binding.imgNew.visibilityIfChanged(if (isRead) View.GONE else View.VISIBLE)
            binding.title.text = pushEntity?.title
            binding.body.text = pushEntity?.body
        }

        override fun onCreateViewBinding(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ViewBinding {
            // attachToRoot is false because the list attaches the row itself.
            val view = inflater.inflate(R.layout.item_alarm, parent, false)
            // Tracks the id of the view being looked up, for the error message
            var id = R.id.item_alarm_img_new
            // Views are checked in the order img_new, body, symbol, title. id keeps the last one
            // tried, so the first missing view is the one named in the error.
            val imgNew = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (imgNew != null) {
                id = R.id.item_alarm_txt_body
                val body = ViewBindings.findChildViewById<JgTextView>(view, id)
                if (body != null) {
                    id = R.id.item_alarm_txt_symbol
                    val symbol = ViewBindings.findChildViewById<JgSquareTextView>(view, id)
                    if (symbol != null) {
                        id = R.id.item_alarm_txt_title
                        val title = ViewBindings.findChildViewById<JgTextView>(view, id)
                        if (title != null) {
                            // The root is cast to FrameLayout, so item_alarm's root must be a
                            // FrameLayout.
                            return ItemAlarmBinding(
                                view as FrameLayout,
                                imgNew,
                                body,
                                symbol,
                                title
                            )
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

    }

}
