package app.adapter

import android.view.ViewGroup
import app.list.ListViewHolder
import app.marker.ChatModel

/**
 * Delegate that binds a specific ChatModel subclass to a ViewHolder layout.
 */
interface ItemDelegate {
    /**
     * Decides whether this delegate owns an item; bind() expects only items that passed this
     * check.
     */
    fun isForItem(item: ChatModel): Boolean
    fun createViewHolder(parent: ViewGroup): ListViewHolder
    fun bind(holder: ListViewHolder, item: ChatModel)
}
