/*
 * Shows a paged, expandable list of notices with a back button and pull-to-refresh. Views are
 * bound by hand when the fragment's view is created, then the back button, refresh listener and
 * recycler are wired up. Each resume collapses the open row, resets paging and loads the first
 * page. A page request goes through NoticeMapper and ResponseTask on a background thread, and the
 * refresh spinner is stopped when it ends. The list the adapter shows comes only from the view
 * model's noticeList stream, observed in observeViewModel.
 */
package app.notice3

import app.callback.MultiCallback
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.FragmentNoticeBinding
import app.chat.ResponseTask
import app.notice.NoticeItem
import app.notice2.NoticeListAdapter
import app.rx.ClickEvents.Companion.throttleClicks
import app.util.add
import app.util.removeFromParent
import app.util.ioToMainCompletable
import app.util.toJsonObjects
import app.util.trampolineToMain
import app.util.withContext
import base.ContextGatedFragment
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import com.velveto.dealer.widget.button.JgImageButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import error.handleAsync
import io.reactivex.rxjava3.core.Observable
import fentarix.subscribeByCompletable
import fentarix.subscribeByObservable

class NoticeFragment : ContextGatedFragment() {

    /**
     * Created on first use, so the fragment and its callbacks all share this one view model.
     */
    private val noticeViewModel by lazy { NoticeViewModel() }
    /**
     * Belongs to the fragment, not the view, so it outlives releaseBinding and is attached again
     * by setupRecycler.
     */
    private val noticeAdapter = NoticeListAdapter()

    /**
     * Valid only while viewBinding holds a FragmentNoticeBinding; the !! throws when it is null.
     */
    override val binding: FragmentNoticeBinding
        get() = viewBinding!! as FragmentNoticeBinding

    override fun getLayoutId(): Int = R.layout.fragment_notice

    override val viewModel: NoticeViewModel get() = noticeViewModel

    /**
     * Looks up each required child in turn and builds the binding only when all four are found;
     * otherwise it throws with the name of the first missing view.
     */
    override fun createBinding(
        view: View,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_back
        // A failed lookup leaves the run block through return@run, with missingId still naming the
        // view that was not found, for example layout_top_bar when the top bar is absent.
        run {
            val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back) ?: return@run
            missingId = R.id.layout_swipe_refresh
            val layoutSwipeRefresh =
                ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.layout_swipe_refresh) ?: return@run
            missingId = R.id.layout_top_bar
            val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar) ?: return@run
            missingId = R.id.view_recycler
            val viewRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.view_recycler) ?: return@run
            // Casts the root to FrameLayout, so the layout's root must be one.
            return FragmentNoticeBinding(view as FrameLayout, btnBack, layoutSwipeRefresh, layoutTopBar, viewRecycler)
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // Clicks are throttled, and the subscription is tied to this fragment. The back button
        // calls removeFromParent.
        sequenceOf<View>(
            binding.btnBack
        ).filterNotNull()
            .forEach { view ->
                throttleClicks(view)
                    .subscribeByObservable(onNext = {
                        if (view == binding.btnBack) {
                            removeFromParent()
                        }
                    }).add(this)
            }

        // The pull-to-refresh listener gets this fragment, so a refresh can call back into it.
        binding.layoutSwipeRefresh.setOnRefreshListener(MultiCallback(this))

        setupRecycler()
    }

    /**
     * Runs on every resume, so returning to the screen always restarts the list from its first
     * page.
     */
    override fun onFragmentResumed() {
        resetExpandedItem()
    }

    /**
     * Stops any running refresh animation and unhooks listeners and the adapter, which outlives
     * the view, before the binding goes away.
     */
    override fun releaseBinding() {
        binding.layoutSwipeRefresh.finishRefresh()
        binding.viewRecycler.clearOnScrollListeners()
        binding.viewRecycler.adapter = null
    }

    /**
     * Runs the set-up with the context that withContext provides, which the layout manager needs.
     */
    private fun setupRecycler() = withContext { context ->
        binding.apply {
            viewRecycler.layoutManager = RvLinearLayoutManager(context, RecyclerView.VERTICAL)

            noticeAdapter.apply {
                // The shared adapter may still hold rows from an earlier view, so it is emptied
                // before it is attached again.
                clearItems()
                // Receives taps from inside the rows; it acts only on the title and on the more
                // button and ignores any other view id.
                onItemAction = { adapter, view, position ->
                    if (adapter is NoticeListAdapter) {
                        when (view.id) {
                            R.id.item_notice_content_txt_title -> {
                                // Collapse the open item; open the tapped one unless it was the open one
                                val previous = adapter.selectedPosition
                                if (previous != RecyclerView.NO_POSITION) {
                                    adapter.refreshItem(previous)
                                }
                                adapter.selectedPosition = RecyclerView.NO_POSITION

                                // Example: with row 2 open, tapping row 5 redraws row 2 collapsed,
                                // then selects and redraws row 5; tapping row 5 again only
                                // collapses it and leaves no row selected.
                                if (previous != position) {
                                    adapter.selectedPosition = position
                                    adapter.refreshItem(position)
                                }
                            }
                            R.id.item_notice_more_btn_more -> {
                                // The more button asks for the next page through the same path as
                                // a refresh.
                                loadNotices()
                            }
                        }
                    }
                }
            }

            viewRecycler.adapter = noticeAdapter
        }
    }

    /**
     * Tied to this fragment through add(this), and delivered on the main thread so the adapter is
     * only changed there.
     */
    override fun observeViewModel() {
        noticeViewModel.noticeList
            .trampolineToMain()
            .subscribeByObservable(onNext = ::updateNoticeList)
            .add(this)
    }

    /**
     * Replaces the adapter's contents with the whole list from the stream each time.
     */
    private fun updateNoticeList(list: List<NoticeItem>) {
        noticeAdapter.setItems(list)
    }

    /**
     * Redraws the open row before clearing the selection so it shows collapsed, then resets paging
     * so the next load starts again from the first page.
     */
    fun resetExpandedItem() {
        noticeAdapter.apply {
            selectedPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { refreshItem(it) }
            selectedPosition = RecyclerView.NO_POSITION
        }
        noticeViewModel.resetPage()
        loadNotices()
    }

    fun loadNotices() {
        // The view model decides which page comes next; null means there is nothing to load, so no
        // request is made.
        val from = noticeViewModel.pageToLoad() ?: return

        // Builds a request for up to 15 notices from that page, turns the reply into JSON objects
        // and hands them to ResponseTask, running the work on I/O and the result on the main
        // thread. Both outcomes stop the refresh spinner; an error is also passed to handleAsync
        // and reported to the view model through onPageFailed.
        Observable.just(from)
            .flatMap(NoticeMapper(from = from, requestCount = 15))
            .toJsonObjects()
            .flatMapCompletable(ResponseTask(noticeViewModel, from))
            .ioToMainCompletable()
            .subscribeByCompletable(
                onError = { e ->
                    binding.layoutSwipeRefresh.finishRefresh()
                    handleAsync(this, e)
                    noticeViewModel.onPageFailed()
                },
                onComplete = {
                    binding.layoutSwipeRefresh.finishRefresh()
                }
            ).add(this)
    }

    companion object {
        /** The list's first position (MultiCallback's refresh listener reads it). */
        const val initialPosition = 0
    }
}
