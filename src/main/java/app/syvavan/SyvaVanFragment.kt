/*
 * Shows a pull-to-refresh list of offer deals under a top bar with area, order, push and user
 * controls. loadData fetches the initial data, shows the area filter and calls refreshAll. Area,
 * type and tab streams from the view model also call refreshAll, which resets paging and then
 * loads dealer info followed by the first page. Each list emitted by dealStatusStateLiveData fills
 * the adapter, toggles the empty view and requests the total count. Every Rx subscription here is
 * tied to the fragment through bindTo.
 */
package app.syvavan

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentSyvaVanBinding
import app.cache.CacheRegistry
import app.deal.DealData
import app.deal.DealOrder
import app.list.RecyclerEmptyRunnable
import app.refresh.FragmentRefreshListener
import app.rx.ClickEvents
import app.rx.visibleIf
import app.util.bindTo
import app.util.ioToMain
import app.util.ioToMainCompletable
import app.util.resString
import app.util.trampolineToMain
import app.util.withContext
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.libs.widget.button.BaseButtonLinearLayout
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgBadge
import com.velveto.dealer.widget.text.JgTextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import deal.offer.OfferSection
import error.handleApiException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.velveto.dealer.base.fragment.BaseVmFragment
import io.reactivex.rxkotlin.subscribeBy

class SyvaVanFragment : BaseVmFragment<FragmentSyvaVanBinding>() {
	override val viewModel: SyvaVanViewModel by lazy { SyvaVanViewModel() }

	/**
	 * When onOffer reports a deal, the first deal in the view model with the same title is removed
	 * and the DealData cache, if one is registered, is told to publish. A null deal does nothing.
	 */
	val adapter = OfferSection(object : OfferSection.OfferListener {
		override fun onOffer(data: DealData?) {
			data ?: return
			val toRemove = viewModel.deals.indexOfFirst { it.title == data.title }
			// indexOfFirst gives -1 when no title matches, and -1 fails the indices check, so
			// nothing is removed or published.
			if (toRemove in viewModel.deals.indices) {
				viewModel.deals.removeAt(toRemove)
				val pushCache = CacheRegistry.find<DealData>(DealData::class.java)
				pushCache?.publish()
			}
		}
	})

	/**
	 * Ends any running refresh and detaches scroll listeners and the adapter from the recycler as
	 * the view binding is torn down.
	 */
	override fun onDestroyViewBinding() {
		binding.layoutSwipeRefresh.finishRefresh()
		val recycler = binding.viewRecycler
		recycler.clearOnScrollListeners()
		recycler.adapter = null
	}

	/**
	 * On success, shows the stored area filter, runs DealerInfoLoadedAction with a context, then
	 * reloads the list from the first page. Errors go to handleApiException.
	 */
	override fun loadData() {
		viewModel.loadInitData()
			.ioToMainCompletable()
			.subscribeBy(this::handleApiException) {
				binding.viewTxtDealArea.text = viewModel.statusFilter.format()
				withContext(DealerInfoLoadedAction(this))
				refreshAll()
			}
			.bindTo(this)
	}

	override fun initView(savedInstanceState: Bundle?) {
		// Each of the four top-bar views routes its clicks to a TopBarClickHandler built for that
		// view.
		sequenceOf<View>(
			binding.btnAlarm,
			binding.btnUser,
			binding.viewTxtDealArea,
			binding.viewTxtOrder
		).filterNotNull().forEach { view ->
			ClickEvents.clicks(this, view)
				.subscribeBy(onNext = TopBarClickHandler(this, view))
				.bindTo(this)
		}
		binding.layoutSwipeRefresh.setOnRefreshListener(FragmentRefreshListener(this))
		withContext(InitViewAction(this))
		// Before any data arrives, the screen starts with a zero badge, the current order label
		// and a total of 0.
		binding.viewPushBadge.setCount(0L)
		applyOrderTab(viewModel.tabs)
		updateTotalCase(0L)
	}

	override fun onCreateViewBinding(view: View, savedInstanceState: Bundle?): FragmentSyvaVanBinding {
		// Looks up each required child in turn. id always holds the view being looked up, so the
		// first lookup that returns null is the one named in the exception.
		var id = R.id.btn_alarm
		val btnAlarm = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_alarm)
		if (btnAlarm != null) {
			id = R.id.btn_user
			val btnUser = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_user)
			if (btnUser != null) {
				id = R.id.layout_container_empty
				val layoutContainerEmpty = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_container_empty)
				if (layoutContainerEmpty != null) {
					id = R.id.layout_container_status
					val layoutContainerStatus =
						ViewBindings.findChildViewById<BaseButtonLinearLayout>(view, R.id.layout_container_status)
					if (layoutContainerStatus != null) {
						id = R.id.layout_swipe_refresh
						val layoutSwipeRefresh =
							ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.layout_swipe_refresh)
						if (layoutSwipeRefresh != null) {
							id = R.id.layout_top_bar
							val layoutTopBar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_top_bar)
							if (layoutTopBar != null) {
								id = R.id.view_delimiter
								val viewDelimiter = ViewBindings.findChildViewById<View>(view, R.id.view_delimiter)
								if (viewDelimiter != null) {
									id = R.id.view_push_badge
									val viewPushBadge = ViewBindings.findChildViewById<JgBadge>(view, R.id.view_push_badge)
									if (viewPushBadge != null) {
										id = R.id.view_recycler
										val viewRecycler =
											ViewBindings.findChildViewById<RecyclerView>(view, R.id.view_recycler)
										if (viewRecycler != null) {
											id = R.id.view_txt_deal_area
											val viewTxtDealArea =
												ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_deal_area)
											if (viewTxtDealArea != null) {
												id = R.id.view_txt_order
												val viewTxtOrder =
													ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_order)
												if (viewTxtOrder != null) {
													id = R.id.view_txt_total_case
													val viewTxtTotalCase =
														ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_total_case)
													if (viewTxtTotalCase != null) {
														// The root view must be a FrameLayout; any other
														// type fails this cast.
														return FragmentSyvaVanBinding(
															view as FrameLayout, btnAlarm, btnUser,
															layoutContainerEmpty, layoutContainerStatus,
															layoutSwipeRefresh, layoutTopBar, viewDelimiter,
															viewPushBadge, viewRecycler, viewTxtDealArea,
															viewTxtOrder, viewTxtTotalCase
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
		}
		val resourceName = view.resources.getResourceName(id)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	override fun initObserve() {
		setupPushObserve()
		setupOfferObserve()
		setupTypeObserve()
		setupTabObserve()
		setupListener()
	}

	private fun setupPushObserve() {
		viewModel.dealIdState
			.trampolineToMain()
			.subscribeBy(onNext = ::updatePushBadge)
			.bindTo(this)
	}

	private fun setupOfferObserve() {
		// Each area emitted relabels the area text and reloads the list from the first page.
		viewModel.dealDetailState
			.trampolineToMain()
			.subscribeBy(onNext = { area ->
				binding.viewTxtDealArea.text = area.format()
				refreshAll()
			})
			.bindTo(this)
	}

	private fun setupTypeObserve() {
		// Any type change reloads from the first page; the emitted value itself is ignored.
		viewModel.dealTypeState
			.trampolineToMain()
			.subscribeBy(onNext = {
				refreshAll()
			})
			.bindTo(this)
	}

	private fun setupTabObserve() {
		// A tab change relabels the order text and then reloads.
		viewModel.dealTabState
			.trampolineToMain()
			.subscribeBy(onNext = { order ->
				applyOrderTab(order)
				refreshAll()
			})
			.bindTo(this)
	}

	private fun setupListener() {
		// An empty list shows the empty container, and the recycler's empty handling is posted to
		// its message queue. The items are then submitted and the total count is requested and
		// shown. A new count request starts on every emission.
		viewModel.dealStatusStateLiveData
			.trampolineToMain()
			.subscribeBy(onNext = { list ->
				val empty = list.isEmpty()
				binding.layoutContainerEmpty.visibleIf(empty)
				val recycler = binding.viewRecycler
				recycler.post(RecyclerEmptyRunnable(recycler, empty))
				adapter.submitItems(list)
				viewModel.requestOfferDealTotalCount()
					.ioToMain()
					.subscribeBy(onError = this::handleApiException, onNext = ::updateTotalCase)
					.bindTo(this)
			})
			.bindTo(this)
	}

	// Completes at once when there is no further page to load
	fun loadNextPage(): Completable {
		// Otherwise returns the request for that page. nextPage is read when this function is
		// called, not when the Completable is subscribed.
		val page = viewModel.nextPage() ?: return Completable.complete()
		return viewModel.requestOfferDeals(page)
	}

	fun refreshAll() {
		// resetPage must run first because loadNextPage is evaluated right away while the chain is
		// built, so it picks the first page. concatArray subscribes to the dealer-info fetch
		// before the page request. Failure runs LoadErrorHandler, and success runs
		// ResetLoadingAction.
		viewModel.resetPage()
		Completable.concatArray(viewModel.fetchDealerInfo(), loadNextPage())
			.ioToMainCompletable()
			.subscribeBy(LoadErrorHandler(this), ResetLoadingAction(this))
			.bindTo(this)
	}

	fun applyOrderTab(order: DealOrder) {
		withContext { context ->
			binding.viewTxtOrder.text = context.resString(order.titleRes)
		}
	}

	fun updateTotalCase(count: Long) {
		// The count is written as plain decimal digits, so 1234 shows as "1234" with no grouping.
		binding.viewTxtTotalCase.text = buildString { append(count) }
	}

	private fun updatePushBadge(count: Long) {
		binding.viewPushBadge.setCount(count)
	}

	override fun getLayoutId() = R.layout.fragment_deal_offer

	/**
	 * Casts mBinding on every access, so reading it while no binding exists or with another
	 * binding type throws.
	 */
	override val binding: FragmentSyvaVanBinding get() = mBinding as FragmentSyvaVanBinding

	/** The load-more call form RecyclerSetup uses. */
	fun requestOfferDeals(): Completable = loadNextPage()

	/** Shows the order a status tab change carried over. */
	fun showOrder(order: DealOrder) = applyOrderTab(order)

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
