/*
 * Holds fragment_faq's views as read-only constructor properties, so the set of views is fixed
 * once the binding exists. Only the root is private and is reached through getRoot.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.libs.widget.button.BaseButtonAutoFitGridLayout
import com.velveto.dealer.widget.button.JgImageButton

/** fragment_faq's views, bound by FaqFragment.createBinding. */
class FaqFragmentBinding(
    private val rootView: FrameLayout,
    val btnBack: JgImageButton,
    val layoutContainerType: BaseButtonAutoFitGridLayout,
    val layoutInputSearch: TextInputExtLayout,
    val layoutSwipeRefresh: SmartRefreshLayout,
    val layoutTopBar: LinearLayout,
    val viewRecycler: RecyclerView,
) : ViewBinding {
    /**
     * Returns the root typed as FrameLayout, narrowing ViewBinding's View.
     */
    override fun getRoot(): FrameLayout = rootView
}
