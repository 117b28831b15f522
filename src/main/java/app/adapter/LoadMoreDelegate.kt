package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.list.ListViewHolder
import app.marker.ChatModel
import app.marker.DefaultMarker
import com.velveto.dealer.R
import com.velveto.dealer.databinding.ItemLoadMoreBinding
import java.util.Objects

/**
 * Delegate for displaying the "load more" row at the end of a paged list.
 */
class LoadMoreDelegate : BaseDelegateAdapter<DefaultMarker>() {

    /**
     * Claims every DefaultMarker item, so it must be the only delegate matching that type.
     */
    override fun isForItem(item: ChatModel): Boolean = item is DefaultMarker

    override fun bindItem(holder: ListViewHolder, item: DefaultMarker?) {
        // The row has no item-specific content to bind.
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemLoadMoreBinding {
        // attachToRoot is false because RecyclerView attaches rows itself and rejects a view that
        // already has a parent.
        val view = inflater.inflate(R.layout.item_load_more, parent, false)
        Objects.requireNonNull(view, "rootView")
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        return ItemLoadMoreBinding.bind(view as LinearLayout)
    }
}
