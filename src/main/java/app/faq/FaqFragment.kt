/*
 * Builds the FAQ screen: a back button, a search field that writes its text into the view model's
 * keyword, a radio row of FAQ category buttons, pull-to-refresh, and a list whose adapter keeps at
 * most one row expanded. Choosing a different category pushes it into typeState. observeViewModel
 * reacts to typeState by calling clearFilters, which collapses the open row, calls clearAndLoad
 * and then loadFaqs. Each list emitted on faqs replaces the adapter's list. loadFaqs runs the page
 * request off the main thread and stops the refresh indicator when the request ends, whether it
 * succeeds or fails. Every subscription is handed to JobBinder together with this fragment.
 */
package app.faq

import app.callback.MultiCallback
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.FaqFragmentBinding
import app.chat.ClickHandler
import app.chat.ResponseTask
import app.color.ColorStateFactory
import app.entity.FaqType
import app.faq.list.ExpandTracker
import app.rx.ClickEvents
import app.util.JobBinder
import app.util.ResourceUtils
import app.util.ViewUtils
import app.util.buildButtonStyle
import app.util.buildButtonStyleDefaults
import app.util.handleBackPress
import app.util.ioToMain
import app.util.observeOnMainThread
import app.util.toLazy
import app.util.withContext
import base.ContextGatedFragment
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager
import com.velveto.dealer.libs.widget.button.BaseButton
import com.velveto.dealer.libs.widget.button.BaseButtonAutoFitGridLayout
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import error.handleError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy

class FaqFragment : ContextGatedFragment() {

    override val viewModel by toLazy { FaqViewModel() }
    /**
     * This is both the recycler's adapter and the holder of expandedPosition, which the
     * title-click handler and clearFilters both read and reset; -1 means no row is open.
     */
    val expandTracker = ExpandTracker()

    fun getBinding(): FaqFragmentBinding {
        return super.binding as FaqFragmentBinding
    }

    fun getFaqViewModel(): FaqViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_faq
    }

    /**
     * Stops a running refresh animation, then drops the scroll listeners and the adapter, so the
     * recycler no longer references expandTracker once the view is released.
     */
    override fun releaseBinding() {
        getBinding().layoutSwipeRefresh.finishRefresh()
        getBinding().viewRecycler.apply {
            clearOnScrollListeners()
            adapter = null
        }
    }

    override fun loadData() {
        clearFilters()
    }

    override fun initView(bundle: Bundle?) {

        // Each view in the array gets its own click subscription tied to this fragment; only the
        // back button leads to an action.
        arrayOf<View>(getBinding().btnBack).forEach { view ->

            JobBinder.bind(with(ClickEvents) { this@FaqFragment.clicks(view) }.subscribeBy(onNext = {

                if (view == getBinding().btnBack) handleBackPress()
            }), this)
        }

        withContext {

            getBinding().layoutInputSearch.apply {
                background = buildButtonStyle(it).build()
                setValidator(ValidationErrorHandler(this))
                // A null input becomes an empty keyword. The value is only stored here, and no
                // load is started.
                setOnInputChangedCallback { keyword -> viewModel.keyword = keyword?.toString().orEmpty() }
                setEndIconOnClickListener(ClickHandler(this@FaqFragment))
            }
        }

        withContext {

            getBinding().layoutContainerType.apply {

                // NONE is left out, so one button is added for each of the remaining FaqType
                // values in enum order.
                val types = FaqType.values().filter { type -> type != FaqType.NONE }

                types.toList().forEach { type ->

                    addView(JgButton(it, null).apply {
                        mode = CompoundDrawableTextView.CheckMode.Radio
                        // The tag carries the FaqType so the check callback reads the type from
                        // the view it receives.
                        tag = type
                        background = buildButtonStyleDefaults(it, R.color.color_athens_gray, R.color.color_dull_lavender, selectedStrokeColor = R.color.color_dull_lavender).build()
                        text = ResourceUtils.getString(it, type.label)
                        textSize = 13f
                        // Initial selection comes from the view model, so a rebuilt view checks
                        // the same category again.
                        isSelected = type == viewModel.selectedType
                        setTextColor(ColorStateFactory.createColorStateList(ResourceUtils.getColor(it, R.color.theme_color_hint), selectedColor = ResourceUtils.getColor(it, R.color.color_white)))
                        val padding = ViewUtils.dpToPx(it, 11)
                        setPadding(0, padding, 0, padding)
                        setOnCheckChangedCallback { view, isChecked ->

                            if (isChecked) {

                                // Unchecked events are ignored, and a view whose tag is not a
                                // FaqType ends the callback.
                                val selected = view.tag as? FaqType ?: return@setOnCheckChangedCallback
                                // Without this guard, checking the current category again would
                                // emit on typeState and clearFilters would reload page one.
                                if (viewModel.selectedType != selected) {
                                    viewModel.selectedType = selected
                                    viewModel.typeState.onNext(selected)
                                }
                            }
                        }
                    })
                }
            }
        }

        getBinding().layoutSwipeRefresh.setOnRefreshListener(MultiCallback(this))

        withContext {

            getBinding().viewRecycler.apply {
                layoutManager = RvLinearLayoutManager(it, RecyclerView.VERTICAL)
                adapter = expandTracker.apply {
                    prepare()
                    onItemChildClick = { listAdapter, view, position ->

                        val faqAdapter = listAdapter as? ExpandTracker
                        if (faqAdapter != null) {

                            when (view.id) {

                                R.id.item_faq_content_txt_title -> {
                                    // Collapse the open item and expand the tapped one unless it was the open one
                                    val expanded = faqAdapter.expandedPosition
                                    // Example: row 2 is open and row 5 is tapped, so row 2 is
                                    // redrawn, expandedPosition becomes 5 and row 5 is redrawn.
                                    // Tapping row 5 again redraws it and leaves expandedPosition
                                    // at -1, which closes it.
                                    if (expanded != -1) faqAdapter.notifyItemChanged(expanded)
                                    faqAdapter.expandedPosition = -1
                                    if (expanded != position) {
                                        faqAdapter.expandedPosition = position
                                        faqAdapter.notifyItemChanged(position)
                                    }
                                }

                                // The "more" row asks for the next page through the same loadFaqs
                                // path used for the first page.
                                R.id.item_faq_more_btn_more -> loadFaqs()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The required children are looked up in a fixed order, and id always holds the one just
     * searched for. The first child that is absent ends the chain, and the exception names it.
     */
    override fun createBinding(view: View, bundle: Bundle?): ViewBinding {
        var id = R.id.btn_back
        val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back)
        if (btnBack != null) {
            id = R.id.layout_container_type
            val layoutContainerType = ViewBindings.findChildViewById<BaseButtonAutoFitGridLayout>(view, R.id.layout_container_type)
            if (layoutContainerType != null) {
                id = R.id.layout_input_search
                val layoutInputSearch = ViewBindings.findChildViewById<TextInputExtLayout>(view, R.id.layout_input_search)
                if (layoutInputSearch != null) {
                    id = R.id.layout_swipe_refresh
                    val layoutSwipeRefresh = ViewBindings.findChildViewById<SmartRefreshLayout>(view, R.id.layout_swipe_refresh)
                    if (layoutSwipeRefresh != null) {
                        id = R.id.layout_top_bar
                        val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar)
                        if (layoutTopBar != null) {
                            id = R.id.view_recycler
                            val viewRecycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.view_recycler)
                            if (viewRecycler != null) {
                                // The root view is cast to FrameLayout, so a layout with a
                                // different root type fails here with a ClassCastException.
                                return FaqFragmentBinding(view as FrameLayout, btnBack, layoutContainerType, layoutInputSearch, layoutSwipeRefresh, layoutTopBar, viewRecycler)
                            }
                        }
                    }
                }
            }
        }
        // Example: if layout_swipe_refresh is absent, id still holds R.id.layout_swipe_refresh,
        // and the message shows that resource's name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun observeViewModel() {

        // faqs is a BehaviorSubject, so this subscription at once receives the last list already
        // emitted.
        JobBinder.bind(viewModel.faqs.observeOnMainThread().subscribeBy(onNext = {

            expandTracker.setList(it)
        }), this)

        // Any category change starts over from the first page.
        JobBinder.bind(viewModel.typeState.observeOnMainThread().subscribeBy(onNext = { clearFilters() }), this)
    }

    // Collapses the open item, resets paging and loads the first page again
    fun clearFilters() {
        // The expanded index is cleared before the list is reloaded, so an index from the old list
        // cannot open a row in the new one.
        val expanded = expandTracker.expandedPosition
        if (expanded != -1) expandTracker.notifyItemChanged(expanded)
        expandTracker.expandedPosition = -1
        viewModel.clearAndLoad()
        loadFaqs()
    }

    fun loadFaqs() {

        // When prepareRequest gives null, nothing is requested.
        val requestType = viewModel.prepareRequest() ?: return

        // The request type goes through FaqPageRequest (given the view model and 15) and then
        // ResponseTask as a Completable. ioToMain delivers the result on the main thread. Both
        // outcomes stop the refresh indicator, and an error is also passed to handleError and then
        // to viewModel.onLoadFailed.
        JobBinder.bind(Observable.just(requestType)
            .flatMap(FaqPageRequest(requestType, viewModel, 15))
            .flatMapCompletable(ResponseTask(viewModel, requestType))
            .ioToMain()
            .subscribeBy(onError = { e ->
            getBinding().layoutSwipeRefresh.finishRefresh()
            handleError(e)
            viewModel.onLoadFailed()
        }, onComplete = {
            getBinding().layoutSwipeRefresh.finishRefresh()
        }), this)
    }

    companion object {
        /** No flags (MultiCallback's refresh listener reads it). */
        const val DEFAULT_FLAG = 0
    }
}
