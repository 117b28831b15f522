package app.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDelegate
import app.marker.ChatModel
import app.marker.DefaultMarker
import app.pagination.EndlessScrollListener

/**
 * The list adapter every list screen builds on: the rows are [items], each made and bound by the first of
 * [delegates] that claims it. A click on a row, or on one of [clickViewIds] inside it, goes to [itemClickListener]
 * with the row's position. [addLoadMore] adds the "load more" row (shown by [showLoading]) and asks for the next
 * page when the list is scrolled to within the offset of its end.
 */
abstract class BaseListAdapter : RecyclerView.Adapter<ListViewHolder>() {

    abstract fun delegates(): Collection<ItemDelegate>

    /** Ids of the views inside a row whose clicks go to [itemClickListener] as well as the row's own. */
    open fun clickViewIds(): Collection<Int> = ids()

    /** clickViewIds under the name some adapters override. */
    open fun ids(): Collection<Int> = emptyList()

    private val itemDelegates: List<ItemDelegate> by lazy { delegates().toList() }

    val items = ArrayList<ChatModel>()

    var itemClickListener: ((BaseListAdapter, View, Int) -> Unit)? = null

    /** The screens' name for itemClickListener. */
    var onItemAction: ((BaseListAdapter, View, Int) -> Unit)?
        get() = itemClickListener
        set(value) { itemClickListener = value }

    /** The chat screens' name for itemClickListener. */
    var onItemClick: ((BaseListAdapter, View, Int) -> Unit)?
        get() = itemClickListener
        set(value) { itemClickListener = value }

    /** View types an adapter draws without a delegate of its own (none by default). */
    open fun getSkippedViewTypes(): Collection<Int> = emptyList()

    /** The same list, under the name the review list declares it by. */
    open fun viewTypes(): Collection<Int> = getSkippedViewTypes()

    /** Redraws one row (an expanded or collapsed one). */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    var itemLongClickListener: ((BaseListAdapter, View, Int) -> Unit)? = null

    /** Takes the clicks of the [clickViewIds] views when set (else they go to [itemClickListener]). */
    var onItemChildClick: ((BaseListAdapter, View, Int) -> Unit)? = null

    /** Stops the load-more scroll listener from asking for pages. */
    var loadMoreDisabled = false

    var recyclerView: RecyclerView? = null
        private set

    private val loadingItem = DefaultMarker()
    private var loadMoreDelegate: ItemDelegate? = null
    private var scrollListener: EndlessScrollListener? = null

    fun getItem(position: Int): ChatModel = items[position]

    /** The gallery's names: the row at a position, the rows to show, the row click, and each row's stable id. */
    fun getItemAt(position: Int): ChatModel = getItem(position)

    fun submitItems(list: List<ChatModel>) = setItems(list)

    /** setItems under the name the image viewer calls. */
    fun submitList(list: List<ChatModel>) = setItems(list)

    var itemClick: ((BaseListAdapter, View, Int) -> Unit)?
        get() = itemClickListener
        set(value) { itemClickListener = value }

    var itemIdProvider: ((BaseListAdapter, Int) -> Long)? = null

    override fun getItemId(position: Int): Long = itemIdProvider?.invoke(this, position) ?: RecyclerView.NO_ID

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item === loadingItem) return itemDelegates.size
        val index = itemDelegates.indexOfFirst { it.isForItem(item) }
        check(index >= 0) { "No delegate for ${item.javaClass.name}" }
        return index
    }

    private fun delegateFor(viewType: Int): ItemDelegate =
        if (viewType == itemDelegates.size) loadMoreDelegate!! else itemDelegates[viewType]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        val holder = delegateFor(viewType).createViewHolder(parent)
        val click = View.OnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) itemClickListener?.invoke(this, view, position)
        }
        holder.itemView.setOnClickListener(click)
        val childClick = View.OnClickListener { view ->
            val position = holder.bindingAdapterPosition
            val listener = onItemChildClick ?: itemClickListener
            if (position != RecyclerView.NO_POSITION) listener?.invoke(this, view, position)
        }
        clickViewIds().forEach { id -> holder.itemView.findViewById<View>(id)?.setOnClickListener(childClick) }
        holder.itemView.setOnLongClickListener { view ->
            val position = holder.bindingAdapterPosition
            val listener = itemLongClickListener
            if (position == RecyclerView.NO_POSITION || listener == null) return@setOnLongClickListener false
            listener(this, view, position)
            true
        }
        holder.initializer(holder)
        return holder
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        delegateFor(holder.itemViewType).bind(holder, items[position])
    }

    fun setItems(list: List<ChatModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItems(list: List<ChatModel>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() = clearItems()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /** Adds the "load more" row's delegate and calls [onLoadMore] when the list nears its end. */
    fun addLoadMore(delegate: ItemDelegate, loadMoreOffset: Int, onLoadMore: () -> Unit) {
        loadMoreDelegate = delegate
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = object : EndlessScrollListener(loadMoreOffset) {
            override fun onLoadMore() = onLoadMore()
        }.also { listener -> recyclerView?.addOnScrollListener(listener) }
    }

    /** Shows the "load more" row at the end of the list. */
    fun showLoading() {
        if (loadMoreDelegate == null || items.lastOrNull() === loadingItem) return
        items.add(loadingItem)
        notifyItemInserted(items.size - 1)
    }

    fun hideLoading() {
        val index = items.indexOf(loadingItem)
        if (index < 0) return
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    /** Drops the rows and the load-more set-up, for a view that sets the adapter up again. */
    fun reset() {
        scrollListener?.let { recyclerView?.removeOnScrollListener(it) }
        scrollListener = null
        loadMoreDelegate = null
        clearItems()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        scrollListener?.let { recyclerView.addOnScrollListener(it) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        this.recyclerView = null
    }
}
