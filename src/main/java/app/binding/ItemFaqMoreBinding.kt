package app.binding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.velveto.dealer.widget.button.JgButton

/** item_faq_more's view: the button that asks for the next page. */
class ItemFaqMoreBinding(private val rootView: FrameLayout, val btnMore: JgButton) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
