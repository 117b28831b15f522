/*
 * Holds fragment_notice's views as read-only constructor properties, with no logic of its own; the
 * root stays private behind getRoot.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velveto.dealer.widget.button.JgImageButton

/** fragment_notice's views, bound by NoticeFragment.createBinding. */
class FragmentNoticeBinding(
    private val rootView: FrameLayout,
    val btnBack: JgImageButton,
    val layoutSwipeRefresh: SmartRefreshLayout,
    val layoutTopBar: LinearLayout,
    val viewRecycler: RecyclerView,
) : ViewBinding {
    /**
     * Returns the root as FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView
}
