package app.rx

import android.view.View
import app.apply.ApplyFragment
import app.deal.DealData
import io.reactivex.rxjava3.functions.Consumer

/** Puts the Apply list's deals in its adapter, with the empty view when there are none and the server's total. */
class ListConsumer(private val fragment: ApplyFragment) : Consumer<List<DealData>> {
    override fun accept(deals: List<DealData>) {
        fragment.adapter.setItems(deals)
        fragment.requireBinding().layoutContainerEmpty.visibility = if (deals.isEmpty()) View.VISIBLE else View.GONE
        fragment.updateTotalCase(fragment.viewModel.totalCount)
    }
}
