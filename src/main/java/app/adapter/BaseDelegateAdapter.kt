package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.list.ListViewHolder
import app.marker.ChatModel

/**
 * Base [ItemDelegate] that uses ViewBinding to inflate layouts.
 *
 * Subclasses override [createBinding] to declare which binding to inflate
 * for their item type.
 */
abstract class BaseDelegateAdapter<T>() : ItemDelegate {

    override fun createViewHolder(parent: ViewGroup): ListViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = createBinding(inflater, parent)
        // The holder gets an empty initializer, so all per-item work happens in bindItem.
        return ListViewHolder(binding).also { holder ->
            holder.initializer = { }
        }
    }

    open fun bindItem(holder: ListViewHolder, item: T?) = onBind(holder, item)
    open fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding = onCreateViewBinding(inflater, parent!!)

    /** bindItem and createBinding under the names some delegates override (override one pair). */
    open fun onBind(holder: ListViewHolder, item: T?) {}
    open fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup): ViewBinding =
        throw UnsupportedOperationException("a delegate overrides createBinding or onCreateViewBinding")

    @Suppress("UNCHECKED_CAST")
    override fun bind(holder: ListViewHolder, item: ChatModel) {
        // T is erased, so this cast checks nothing here; a mismatched item fails only when the
        // typed bindItem receives it.
        bindItem(holder, item as T)
    }
}
