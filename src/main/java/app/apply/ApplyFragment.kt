/*
 * Shows the deals the dealer has applied to in a paged, pull-to-refresh list, with top-bar
 * controls that open the push screen, the order picker and the filter dialog, or reload the list.
 * initView wires the click streams and the RecyclerView adapter. initData runs a setup chain and
 * then calls refresh. refresh resets the view model's paging state, and loadPage fetches the next
 * page and merges it into viewModel.appliedDeals through PageResponseHandler. observeViewModel
 * redraws the badge, the order label and the list from the view model's subjects, and every
 * subscription here is tied to the fragment with disposedBy.
 */
package app.apply

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.adapter.LoadMoreDelegate
import app.cache.CacheRegistry
import app.deal.DealData
import app.deallist.DealStatusListener
import error.handleApiException
import app.estimate2.EstimateFragment
import app.glide.BoxStoreReady
import app.response.PageResponseHandler
import app.rx.ClickEvents.Companion.throttleClicks
import app.rx.ListConsumer
import app.settings.FilterCache
import app.util.disposedBy
import app.util.ioToMainCompletable
import app.util.observeOnMainThread
import app.util.withContext
import com.velveto.dealer.R
import com.velveto.dealer.base.fragment.BaseVmFragment
import com.velveto.dealer.databinding.FragmentDealApplyBinding
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgBadge
import com.velveto.dealer.widget.text.JgTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * Apply tab — shows applied deals, with an order selector and paged loading.
 */
class ApplyFragment : BaseVmFragment<FragmentDealApplyBinding>() {

    /**
     * Built lazily by a direct constructor call on first access, so each fragment instance gets
     * its own ApplyViewModel.
     */
    override val viewModel: ApplyViewModel by lazy { ApplyViewModel() }

    /**
     * Removes the first applied deal whose title equals the item's title, then tells the DealData
     * cache entry to publish. Matching is by title, so if two deals share a title only the first
     * is removed. A null item does nothing, and so does a title with no match, because
     * indexOfFirst returns -1, which is outside the list's indices.
     */
    val adapter = DealStatusListener(object : DealStatusListener.Callback {
        override fun onAction(item: DealData?) {
            if (item == null) return
            val deals = viewModel.appliedDeals
            val index = deals.indexOfFirst { it.title == item.title }
            if (index in deals.indices) {
                deals.removeAt(index)
                CacheRegistry.find(DealData::class.java)?.publish()
            }
        }
    })

    companion object {
        const val DEFAULT_ID = 0
    }

    // ── Lifecycle ──────────────────────────────────────────────────────

    override fun getLayoutId(): Int = R.layout.fragment_deal_apply

    /**
     * All four top-bar controls share one handler. It chooses the action by comparing the clicked
     * view with the binding's views, and each control's clicks pass through throttleClicks before
     * they reach it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val globalClickHandler: (View) -> Unit = { view ->
            when (view) {
                // Each FilterCache flow here uses ClearMode.SINGLE with a source that builds the
                // screen to show. For the alarm button the source is NewDealStateFactory, which
                // returns a PushFragment with options enabled.
                requireBinding().btnAlarm -> {
                    FilterCache.Builder().apply {
                        mode = FilterCache.ClearMode.SINGLE
                        setSource(NewDealStateFactory)
                    }.build()
                        .observeOnMainThread()
                        .subscribe()
                        .disposedBy(this)
                }

                requireBinding().viewTxtOrder -> {
                    withContext(OrderPicker(this))
                }

                // Unlike the alarm branch, this branch handles the stream's items with
                // FilterResultHandler, so what the filter dialog emits comes back to this
                // fragment.
                requireBinding().btnFilter -> {
                    FilterCache.Builder().apply {
                        mode = FilterCache.ClearMode.SINGLE
                        setSource(FilterDialogStateFactory)
                    }.build()
                        .observeOnMainThread()
                        .subscribeBy(onNext = FilterResultHandler(this))
                        .disposedBy(this)
                }

                requireBinding().btnRefresh -> {
                    refresh()
                }
            }
        }

        // Each view gets its own throttled click subscription, which calls the shared handler with
        // that view.
        sequenceOf<View>(
            requireBinding().btnAlarm,
            requireBinding().viewTxtOrder,
            requireBinding().btnFilter,
            requireBinding().btnRefresh,
        )
            .filterNotNull()
            .forEach { view ->
                throttleClicks(view)
                    .subscribeBy(onNext = { globalClickHandler(view) })
                    .disposedBy(this)
            }

        // Pull-to-refresh and the refresh button both call refresh, which restarts paging from a
        // cleared state.
        requireBinding().layoutSwipeRefresh.setOnRefreshListener { refresh() }
        withContext { context ->
            requireBinding().viewRecycler.also { recyclerView ->
                recyclerView.setLayoutManager(RvLinearLayoutManager(context, 1))
                // The adapter is a fragment field that lives longer than any one view, so its
                // delegates are cleared before the load-more delegate is added again.
                adapter.clearDelegates()
                // The load-more row calls loadPage, and loadPage returns at once when nextPage
                // gives null.
                adapter.addDelegate(LoadMoreDelegate(), 5, onLoadMore = { loadPage() })
                // A tapped row opens EstimateFragment for that deal's title only if the item is a
                // DealData. Other rows, such as the load-more marker, fail the safe cast and are
                // ignored.
                adapter.itemClickListener = { listAdapter, _, position ->
                    (listAdapter.getItem(position) as? DealData)?.let { deal ->
                        FilterCache.Builder().apply {
                            mode = FilterCache.ClearMode.SINGLE
                            setSource { EstimateFragment.newInstance(deal.title).apply { options.enabled = true } }
                        }.build()
                            .observeOnMainThread()
                            .subscribe()
                            .disposedBy(this@ApplyFragment)
                    }
                }
                recyclerView.adapter = adapter
            }
        }

        // Before any data arrives, the badge and the total-case text are set to 0 and the order
        // label is drawn from viewModel.selectedTab.
        requireBinding().viewPushBadge.setCount(0L)
        val order = viewModel.selectedTab
        withContext(OrderLabelUpdater(this, order))
        updateTotalCase(0L)
    }

    /**
     * Looks up each required child in a fixed order and sets id before every lookup, so when a
     * lookup fails, id names the missing view and the exception reports its resource name. For
     * example, if btn_alarm and btn_filter are found but btn_refresh is not, id is
     * R.id.btn_refresh and the message ends with that resource's name.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): FragmentDealApplyBinding {
        var id = R.id.btn_alarm
        val btnAlarm = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_alarm)
        if (btnAlarm != null) {
            id = R.id.btn_filter
            val btnFilter = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_filter)
            if (btnFilter != null) {
                id = R.id.btn_refresh
                val btnRefresh = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_refresh)
                if (btnRefresh != null) {
                    id = R.id.layout_container_empty
                    val layoutContainerEmpty = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_container_empty)
                    if (layoutContainerEmpty != null) {
                        id = R.id.layout_container_list
                        val layoutContainerList = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_container_list)
                        if (layoutContainerList != null) {
                            id = R.id.layout_swipe_refresh
                            val layoutSwipeRefresh = ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.layout_swipe_refresh)
                            if (layoutSwipeRefresh != null) {
                                id = R.id.layout_top_bar
                                val layoutTopBar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_top_bar)
                                if (layoutTopBar != null) {
                                    id = R.id.view_push_badge
                                    val viewPushBadge = ViewBindings.findChildViewById<JgBadge>(view, R.id.view_push_badge)
                                    if (viewPushBadge != null) {
                                        id = R.id.view_recycler
                                        val viewRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.view_recycler)
                                        if (viewRecycler != null) {
                                            id = R.id.view_txt_order
                                            val viewTxtOrder = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_order)
                                            if (viewTxtOrder != null) {
                                                id = R.id.view_txt_total_case
                                                val viewTxtTotalCase = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_total_case)
                                                if (viewTxtTotalCase != null) {
                                                    // The binding is built only when all eleven children
                                                    // are found, and the root view must be a FrameLayout
                                                    // for this cast to succeed.
                                                    return FragmentDealApplyBinding(
                                                        view as FrameLayout, btnAlarm, btnFilter, btnRefresh,
                                                        layoutContainerEmpty, layoutContainerList, layoutSwipeRefresh,
                                                        layoutTopBar, viewPushBadge, viewRecycler, viewTxtOrder,
                                                        viewTxtTotalCase,
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Stops any running refresh animation, removes the scroll listeners and detaches the adapter,
     * so the RecyclerView no longer holds the adapter field.
     */
    override fun releaseView() {
        requireBinding().layoutSwipeRefresh.finishRefresh()
        val recyclerView = requireBinding().viewRecycler
        recyclerView.clearOnScrollListeners()
        recyclerView.adapter = null
    }

    /**
     * A single true value passes through BoxStoreReady, and MapperFunction(viewModel, 0) then
     * turns the result into a Completable.
     */
    override fun initData() {
        val request = Observable.just(true)
            .flatMap(BoxStoreReady)
            .flatMapCompletable(@Suppress("UNCHECKED_CAST") (MapperFunction(viewModel, 0) as io.reactivex.rxjava3.functions.Function<app.auth.AuthData, Completable>))
        // concatArray runs ClearRunnable.CLEAR_ALL only after the request completes, and refresh
        // is called only if both succeed. An error skips the clear and the refresh and goes to
        // handleApiException.
        Completable.concatArray(request, Completable.fromAction(ClearRunnable.CLEAR_ALL))
            .ioToMainCompletable()
            .subscribeBy(
                onError = this::handleApiException,
                onComplete = { refresh() }
            )
            .disposedBy(this)
    }

    /**
     * pushCount updates the badge. Because these are BehaviorSubjects, each one replays its latest
     * value, if it has one, when this subscribes.
     */
    override fun observeViewModel() {
        viewModel.pushCount
            .observeOnMainThread()
            .subscribeBy(onNext = ::updatePushBadge)
            .disposedBy(this)

        // Each order emitted here rewrites the order label and calls refresh, so picking an order
        // reloads the list from a reset page state.
        viewModel.tabs
            .observeOnMainThread()
            .subscribeBy(onNext = { selectedTab ->
                withContext(OrderLabelUpdater(this, selectedTab))
                refresh()
            })
            .disposedBy(this)

        // Each rebuilt applied-deal list from the view model goes to ListConsumer with this
        // fragment.
        viewModel.appliedDealsLive
            .observeOnMainThread()
            .subscribe(ListConsumer(this))
            .disposedBy(this)
    }

    // ── Data Loading ───────────────────────────────────────────────────

    /** Resets paging state and loads the first page. */
    fun refresh() {
        // The order matters: loadPage takes its page number from nextPage, so the paging state
        // must be reset before that call.
        viewModel.resetPage()
        loadPage()
    }

    /**
     * Takes the next page number, or returns without loading when there is none. On success,
     * PageResponseHandler merges the page into vm.appliedDeals; its lambda saves the server's
     * all-total count in totalCount and returns a WrapperRunnable for this page. Success and error
     * both hide the loading row and end the swipe refresh. On error, rollbackPage also rewinds the
     * paging state.
     */
    fun loadPage() {
        val pageNum = viewModel.nextPage() ?: return
        adapter.showLoading()

        val vm = viewModel
        vm.fetchDeals(pageNum)
            .flatMapCompletable(PageResponseHandler(vm, vm.appliedDeals) { vm.totalCount = it.getAllTotalCount(); WrapperRunnable(vm, pageNum, it) })
            .ioToMainCompletable()
            .subscribeBy(
                onError = { e ->
                    adapter.hideLoading()
                    requireBinding().layoutSwipeRefresh.finishRefresh()
                    handleApiException(e)
                    viewModel.rollbackPage()
                },
                onComplete = {
                    adapter.hideLoading()
                    requireBinding().layoutSwipeRefresh.finishRefresh()
                }
            )
            .disposedBy(this)
    }

    private fun updatePushBadge(count: Long) {
        requireBinding().viewPushBadge.setCount(count)
    }

    /**
     * Writes the count as decimal text, so 42 becomes "42".
     */
    fun updateTotalCase(count: Long) {
        requireBinding().viewTxtTotalCase.text = buildString { append(count) }
    }
}
