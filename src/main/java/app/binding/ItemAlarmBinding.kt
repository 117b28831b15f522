package app.binding

import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.widget.text.JgSquareTextView
import com.velveto.dealer.widget.text.JgTextView

/** item_alarm's views: the unread marker, the body, the type symbol and the title. */
class ItemAlarmBinding(
    private val root: FrameLayout,
    val imgNew: AppCompatImageView,
    val body: JgTextView,
    val symbol: JgSquareTextView,
    val title: JgTextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = root
}
