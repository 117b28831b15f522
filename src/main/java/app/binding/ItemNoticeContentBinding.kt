package app.binding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.widget.text.JgTextView

/** item_notice_content's views: the top line, the body and the title that expands it. */
class ItemNoticeContentBinding(
    private val rootView: FrameLayout,
    val lineTop: View,
    val txtContent: JgTextView,
    val txtTitle: JgTextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
