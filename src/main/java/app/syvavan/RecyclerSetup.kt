/*
 * Configures the host fragment's recycler when invoked with a Context. It sets a vertical layout
 * manager and resets the host adapter. It then registers paging and click handling and attaches
 * the adapter. Paging shows a loading item and subscribes to the host's offer-deal request on
 * io-to-main, with separate error and reset-loading handlers. Clicking a DealData row opens an
 * EstimateFragment for its title through a FilterCache builder.
 */
package app.syvavan

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LoadMoreDelegate
import app.estimate2.EstimateFragment
import app.deal.DealData
import app.marker.ChatModel
import app.settings.FilterCache
import app.util.JobBinder
import app.util.ioToMainCompletable
import app.util.trampolineToMain
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import fentarix.subscribeByCompletable

class RecyclerSetup(private val host: SyvaVanFragment) : (Context) -> Unit {
    override fun invoke(ctx: Context) {
        ctx.run {
            host.binding.apply {
                recycler.layoutManager = RvLinearLayoutManager(ctx, RecyclerView.VERTICAL)
                host.adapter.apply {
                    reset()
                    addLoadMore(
                        delegate = LoadMoreDelegate(),
                        loadMoreOffset = 5
                    ) {
                        // The loading item is shown before the request starts. LoadErrorHandler
                        // and ResetLoadingAction receive the failure and completion of the
                        // request.
                        showLoadingItem()
                        JobBinder.bindTo(
                            subscribeByCompletable(
                                host.requestOfferDeals()
                                    .ioToMainCompletable(),
                                LoadErrorHandler(host),
                                ResetLoadingAction(host)
                            ), host
                        )
                    }
                    // Only DealData rows react to a click, and any other ChatModel is ignored.
                    itemClick = { listAdapter, _, position ->
                        val item: ChatModel = listAdapter.getItem(position)
                        if (item is DealData) {
                            val builder = FilterCache.Builder()
                            builder.clearMode = FilterCache.ClearMode.SINGLE
                            builder.source {
                                // The new fragment's back-press handler is enabled before the
                                // builder receives it.
                                EstimateFragment.newInstance(item.title)
                                    .also { it.backPressHandler.isEnabled = true }
                            }
                            JobBinder.bindTo(
                                builder.build()
                                    .trampolineToMain().subscribe(), host
                            )
                        }
                    }
                }
                // The adapter is attached only after its load-more and click handlers are set.
                recycler.adapter = host.adapter
            }
        }
    }
}
