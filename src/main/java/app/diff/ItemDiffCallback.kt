/*
 * Adapts DiffUtil.Callback to two lists that the callback owns. Callers fill oldItems and newItems
 * before the diff runs. DiffUtil's size and index queries are then answered from these lists, and
 * both comparisons are forwarded to compareItems and compareContents along with the lists.
 * DefaultItemDiff uses equals for both checks.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.marker.ChatModel

abstract class ItemDiffCallback : DiffUtil.Callback() {

    abstract fun compareItems(
        oldItems: List<ChatModel>, oldIdx: Int,
        newItems: List<ChatModel>, newIdx: Int
    ): Boolean

    abstract fun compareContents(
        oldItems: List<ChatModel>, oldIdx: Int,
        newItems: List<ChatModel>, newIdx: Int
    ): Boolean

    /**
     * Both lists are public and mutable. They must hold the old and new snapshots before DiffUtil
     * is run, because the list sizes are read from them.
     */
    val oldItems = ArrayList<ChatModel>()
    val newItems = ArrayList<ChatModel>()

    override fun areContentsTheSame(oldIdx: Int, newIdx: Int): Boolean {
        return compareContents(oldItems, oldIdx, newItems, newIdx)
    }

    override fun areItemsTheSame(oldIdx: Int, newIdx: Int): Boolean {
        return compareItems(oldItems, oldIdx, newItems, newIdx)
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    class DefaultItemDiff : ItemDiffCallback() {

        override fun compareItems(
            oldItems: List<ChatModel>,
            oldIdx: Int,
            newItems: List<ChatModel>,
            newIdx: Int
        ): Boolean {
            // Identity here is full equality, so a data-class item whose fields changed counts as
            // a removal plus an insertion, not as an in-place change.
            return oldItems[oldIdx] == newItems[newIdx]
        }

        override fun compareContents(
            oldItems: List<ChatModel>,
            oldIdx: Int,
            newItems: List<ChatModel>,
            newIdx: Int
        ): Boolean {
            return oldItems[oldIdx] == newItems[newIdx]
        }
    }
}
