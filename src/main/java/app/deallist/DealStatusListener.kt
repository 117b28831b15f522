package app.deallist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.deal.DealData
import app.deal.DealStatus
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import com.velveto.dealer.databinding.ItemDealApplyBinding

/** The Apply list's adapter: one row per deal (model and status); [callback] hears of a row's action. */
class DealStatusListener(val callback: Callback) : BaseListAdapter() {

    interface Callback {
        fun onAction(item: DealData?)
    }

    override fun delegates(): Collection<ItemDelegate> = listOf(DealRowDelegate)

    /** Drops the rows and the load-more row's set-up. */
    fun clearDelegates() = reset()

    /** Adds the load-more row's delegate, which asks for the next page within [offset] rows of the end. */
    fun addDelegate(delegate: ItemDelegate, offset: Int, onLoadMore: () -> Unit) = addLoadMore(delegate, offset, onLoadMore)

    object DealRowDelegate : BaseDelegateAdapter<DealData>() {
        override fun isForItem(item: ChatModel): Boolean = item is DealData

        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) = ItemDealApplyBinding.inflate(inflater, parent, false)

        override fun bindItem(holder: ListViewHolder, item: DealData?) {
            val binding = holder.binding as ItemDealApplyBinding
            binding.itemDealApplyModelName.text = item?.applyLabel
            val status = item?.dealStatus ?: DealStatus.DEFAULT
            binding.itemDealApplyStatus.text = if (status == DealStatus.DEFAULT) "" else binding.root.context.getString(status.code)
        }
    }
}
