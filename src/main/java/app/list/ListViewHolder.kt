package app.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row's holder: it keeps the row's view binding for the delegate that binds it. The initializer runs once,
 * when the adapter has made the holder.
 */
class ListViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {

    var initializer: (ListViewHolder) -> Unit = {}

    /** The row's position in the adapter (NO_POSITION while it is being removed). */
    fun position(): Int = bindingAdapterPosition
}
