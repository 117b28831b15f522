package app.binding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.widget.text.JgTextView

/** item_faq_content's views: the question (tap to expand) and the answer. */
class ItemFaqContentBinding(private val rootView: FrameLayout, val txtContent: JgTextView, val txtTitle: JgTextView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
