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
import app.util.h_2
import app.util.m_2
import app.util.o_2
import te.b_2

/**
 * Renders the alarm list through a single item delegate, and ids() supplies no entries.
 */
class AlarmAdapterDelegates : BaseListAdapter() {

    override fun ids(): Collection<Int> {
        return emptyList()
    }

    override fun delegates(): Collection<ItemDelegate> {
        return h_2.B(AlarmItemDelegate())
    }

    class AlarmItemDelegate : BaseDelegateAdapter<Any?>() {

        override fun isForItem(item: ChatModel): Boolean {
            return item is PushEntity
        }

        override fun onBind(holder: ListViewHolder, item: Any?) {
            val pushEntity = item as PushEntity?
            val binding = holder.binding as ItemAlarmBinding
            // A null item falls back to the default template and counts as read, so the new marker
            // stays hidden and the title and body are set to null.
            val template = pushEntity?.template ?: DataPush.Template.DEFAULT
            val isRead = pushEntity?.isRead ?: true
            binding.symbol.apply {
                text = m_2.A(context, template.labelRes)
                val paint = b_2()
                paint.c()
                paint.a.D = m_2.d(context, template.colorRes)
                paint.b(Int.MAX_VALUE)
                background = paint.a()
            }
            // Unread items show the new marker. Read or null items use GONE, so the marker takes
            // no space.
            binding.imgNew.visibilityIfChanged(if (isRead) View.GONE else View.VISIBLE)
            binding.title.text = pushEntity?.title
            binding.body.text = pushEntity?.body
        }

        override fun onCreateViewBinding(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): g1.a_2 {
            // Inflated without attaching, because the list attaches the row itself.
            val view = inflater.inflate(R.layout.item_alarm, parent, false)
            // Tracks the id of the view being looked up, for the error message
            var id = R.id.item_alarm_img_new
            // Lookups stop at the first missing view, and the thrown error names that view.
            val imgNew = o_2.m(view, id) as AppCompatImageView?
            if (imgNew != null) {
                id = R.id.item_alarm_txt_body
                val body = o_2.m(view, id) as JgTextView?
                if (body != null) {
                    id = R.id.item_alarm_txt_symbol
                    val symbol = o_2.m(view, id) as JgSquareTextView?
                    if (symbol != null) {
                        id = R.id.item_alarm_txt_title
                        val title = o_2.m(view, id) as JgTextView?
                        if (title != null) {
                            // The root is cast to FrameLayout, so item_alarm must keep a
                            // FrameLayout root or creation throws ClassCastException.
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
            // A layout missing any of the four views fails here when the row is created, not later
            // during binding.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

    }

}
