/*
 * Runs the dealer profile screen with a header for the dealer's details and a paged, refreshable
 * review list with a total count. bindBinding resolves every required view into a HomeState, and
 * requireBinding reads it back for all later view work. onViewCreated wires the clicks,
 * pull-to-refresh and the recycler. loadProfile fetches the user info and then asks the view model
 * to load it and requests the first review page. Three view model streams drive the header, the
 * sort label (which also triggers a reload) and the list contents, and each subscription is passed
 * to bindTo(this). releaseViews stops the refresh and detaches the recycler.
 */
package app.userprofile

import app.callback.MultiCallback
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.alarm.EmptyStateRunnable
import app.binding.HomeState
import app.binding.UserProfileSectionBinding
import app.chat.ResponseTask
import app.network.ApiFactory
import app.review.ReviewDelegates
import app.rx.ClickEvents
import app.rx.EmptyStateHelper
import app.util.ResourceUtils
import app.util.ViewHelper
import app.util.bindTo
import app.util.fetchUserInfo
import app.util.ioToMain
import app.util.ioToMainCompletable
import app.util.setVisibilityIfChanged
import app.util.trampolineToMain
import app.util.withContext
import base.ContextGatedFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.user.DataUserInfo
import app.dealer.SalesMethod
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbSquareView
import com.google.android.flexbox.FlexboxLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import deal.review.ReviewOrder
import top.defaults.drawabletoolbox.DrawableBuilder
import error.handleApiException
import fentarix.subscribeByCompletable
import fentarix.subscribeByObservable

class UserProfileFragment : ContextGatedFragment() {

    /**
     * The adapter is a field, so it outlives each view. That is why releaseViews sets the
     * RecyclerView's adapter back to null.
     */
    val orderAdapter = ReviewDelegates()

    /**
     * Created lazily on first access and kept for the fragment's lifetime, so every callback below
     * reads and writes the same view model state.
     */
    override val viewModel by lazy { ProfileDataViewModel() }

    override fun getLayoutId() = R.layout.fragment_my_profile

    /**
     * Casts the nullable binding, so calling it when binding is null fails instead of returning
     * null; call it only while views exist.
     */
    fun requireBinding() = binding as HomeState

    fun releaseViews() {
        requireBinding().run {
            // Ends any refresh still showing before the list is torn down.
            layoutSwipeRefresh.finishRefresh()
            viewRecycler.apply {
                clearOnScrollListeners()
                adapter = null
            }
        }
    }

    /**
     * The view model load and the first review request run only after fetchUserInfo completes. On
     * error, only handleApiException runs and no reviews are requested.
     */
    fun loadProfile() {
        fetchUserInfo()
                .ioToMainCompletable()
                .subscribeByCompletable(
                        onError = { error -> handleApiException(error) },
                        onComplete = {
                            viewModel.loadUserInfo()
                            requestReview()
                        }
                )
                .bindTo(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Both views share one handler factory, which later tells them apart by identity.
        listOf(requireBinding().btnBack, requireBinding().viewTxtOrder).forEach { view ->
            ClickEvents.clicks(this, view)
                    .subscribeByObservable(onNext = onClickListener(view))
                    .bindTo(this)
        }

        requireBinding().layoutSwipeRefresh.setOnRefreshListener(MultiCallback(this))
        withContext(this) { context ->
            requireBinding().viewRecycler.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = orderAdapter
            }
        }
        withContext(this, ContextSetupAction(this))
        // Read once here, so the label shows the type that is current at view creation; later
        // changes reach the label through the regionsLiveData subscription.
        val selectedType = viewModel.selectedType
        withContext(this) { context ->
            requireBinding().viewTxtOrder.text = ResourceUtils.getString(context, selectedType.labelRes)
        }
        // Shows 0 until a total arrives from the request made in the salesMethodsLiveData
        // subscription.
        updateTotalCase(0)

        requireBinding().includeUserProfile.viewImgArrow.setVisibilityIfChanged(View.GONE)
    }

    /**
     * Reached through observeData, so all three subscriptions are set up in one call.
     */
    fun startObservingProfile() {
        observeProfile()
    }

    // Binds the layout, failing with the name of the first required view that is missing.
    fun bindBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        // Before each lookup, missingId is set to that view's ID, so any throw names exactly the
        // first view that was not found.
        var missingId = R.id.btn_back
        val btnBack = ViewHelper.findChildViewById<JgImageButton>(view, R.id.btn_back)
        if (btnBack != null) {
            missingId = R.id.include_user_profile
            val includeUserProfile = ViewHelper.findChildViewById<View>(view, R.id.include_user_profile)
            if (includeUserProfile != null) {
                // This is a separate tracker for children of the included profile section, whose
                // resources are used for the error name at the second throw.
                var missingProfileId = R.id.layout_container_sales_method
                val salesMethods = ViewHelper.findChildViewById<FlexboxLayout>(includeUserProfile,
                        R.id.layout_container_sales_method)
                if (salesMethods != null) {
                    missingProfileId = R.id.view_img_arrow
                    val arrow = ViewHelper.findChildViewById<AppCompatImageView>(includeUserProfile,
                            R.id.view_img_arrow)
                    if (arrow != null) {
                        missingProfileId = R.id.view_img_user_thumb
                        val userThumb = ViewHelper.findChildViewById<ThumbSquareView>(includeUserProfile,
                                R.id.view_img_user_thumb)
                        if (userThumb != null) {
                            missingProfileId = R.id.view_txt_user_company_name
                            val companyName = ViewHelper.findChildViewById<JgTextView>(includeUserProfile,
                                    R.id.view_txt_user_company_name)
                            if (companyName != null) {
                                missingProfileId = R.id.view_txt_user_name
                                val userName = ViewHelper.findChildViewById<JgTextView>(includeUserProfile,
                                        R.id.view_txt_user_name)
                                if (userName != null) {
                                    missingProfileId = R.id.view_txt_user_rating_star
                                    val ratingStar = ViewHelper.findChildViewById<JgTextView>(includeUserProfile,
                                            R.id.view_txt_user_rating_star)
                                    if (ratingStar != null) {
                                        // The section binding is built only once all six of its
                                        // children are found, and then the top-level lookups
                                        // resume. The cast fails if the include root is not a
                                        // RelativeLayout.
                                        val userProfile = UserProfileSectionBinding(includeUserProfile as RelativeLayout,
                                                salesMethods, arrow, userThumb, companyName, userName, ratingStar)
                                        missingId = R.id.layout_container_empty
                                        val containerEmpty = ViewHelper.findChildViewById<LinearLayout>(view,
                                                R.id.layout_container_empty)
                                        if (containerEmpty != null) {
                                            missingId = R.id.layout_container_list
                                            val containerList = ViewHelper.findChildViewById<FrameLayout>(view,
                                                    R.id.layout_container_list)
                                            if (containerList != null) {
                                                missingId = R.id.layout_swipe_refresh
                                                val swipeRefresh = ViewHelper.findChildViewById<SmartRefreshLayout>(view,
                                                        R.id.layout_swipe_refresh)
                                                if (swipeRefresh != null) {
                                                    missingId = R.id.layout_top_bar
                                                    val topBar = ViewHelper.findChildViewById<LinearLayout>(view,
                                                            R.id.layout_top_bar)
                                                    if (topBar != null) {
                                                        missingId = R.id.view_recycler
                                                        val recycler = ViewHelper.findChildViewById<RecyclerView>(view,
                                                                R.id.view_recycler)
                                                        if (recycler != null) {
                                                            missingId = R.id.view_txt_order
                                                            val txtOrder = ViewHelper.findChildViewById<JgTextView>(view,
                                                                    R.id.view_txt_order)
                                                            if (txtOrder != null) {
                                                                missingId = R.id.view_txt_total_case
                                                                val txtTotalCase = ViewHelper.findChildViewById<JgTextView>(view,
                                                                        R.id.view_txt_total_case)
                                                                if (txtTotalCase != null) {
                                                                    // Reached only when all ten top-level views are
                                                                    // found; the cast requires the root to be a
                                                                    // FrameLayout.
                                                                    return HomeState(view as FrameLayout, btnBack, userProfile,
                                                                            containerEmpty, containerList, swipeRefresh, topBar,
                                                                            recycler, txtOrder, txtTotalCase)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Reached when the section is complete but a later
                                        // top-level view is missing; for example, a missing
                                        // view_txt_order leaves missingId at that ID.
                                        throw NullPointerException("Missing required view with ID: " +
                                                view.resources.getResourceName(missingId))
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when a child of the profile section is missing; for example, a missing
                // view_img_arrow leaves missingProfileId at view_img_arrow.
                throw NullPointerException("Missing required view with ID: " +
                        includeUserProfile.resources.getResourceName(missingProfileId))
            }
        }
        // Reached only when btn_back or include_user_profile itself is missing, and missingId
        // names whichever of the two was absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * The binding is looked up at click time, not when the lambda is built, and views other than
     * these two do nothing.
     */
    private fun onClickListener(view: View): (Any) -> Unit = {
        when (view) {
            requireBinding().btnBack -> cancel()
            requireBinding().viewTxtOrder -> showOrderDialog()
        }
    }

    private fun observeProfile() {
        // Each emission redraws the whole header: the thumbnail is either loaded center-cropped or
        // cleared, the company name is wrapped in brackets (for example, "[X]"), and the name and
        // rating are shown as plain strings.
        viewModel.userInfoLiveData.trampolineToMain()
                .subscribeByObservable(onNext = { dealerInfo: DataUserInfo ->
                    withContext(this) { context ->
                        requireBinding().includeUserProfile.viewImgUserThumb.let { view ->
                            dealerInfo.ifPicUrl(
                                    { thumb -> view.load(thumb, centerCrop = true) },
                                    { view.clear() }
                            )
                        }
                        requireBinding().includeUserProfile.viewTxtUserCompanyName.text = "[${dealerInfo.companyName}]"
                        requireBinding().includeUserProfile.viewTxtUserName.text = "${dealerInfo.dealerName}"

                        requireBinding().includeUserProfile.viewTxtUserRatingStar.apply {
                            text = "${dealerInfo.rating}"
                            setTextColor(ResourceUtils.getColor(context, R.color.user_profile_rating_star))
                            val drawableBuilder = DrawableBuilder()
                            drawableBuilder.rectangle()
                            drawableBuilder.properties.solidColor = ResourceUtils.getColor(context,
                                    R.color.user_profile_rating_star_background)
                            // A radius of Int.MAX_VALUE makes the corners as round as the badge
                            // size allows, which gives a pill shape behind the rating text.
                            drawableBuilder.cornerRadius(Int.MAX_VALUE)
                            background = drawableBuilder.build()
                            setPadding(ViewHelper.dp(context, 8), ViewHelper.dp(context, 3),
                                    ViewHelper.dp(context, 8), ViewHelper.dp(context, 3))
                        }

                        // The chips are rebuilt on every emission, so clearing first keeps them
                        // from piling up across updates.
                        requireBinding().includeUserProfile.layoutContainerSalesMethod.removeAllViews()

                        // One chip is added for every method from allMethods(), not only the
                        // dealer's own; selected methods differ only by text color, and each chip
                        // carries its method as the tag.
                        dealerInfo.salesMethods.let { selecteds ->
                            SalesMethod.allMethods().forEach { method ->
                                val isSelected = selecteds.contains(method)

                                JgTextView(context, null).apply {
                                    tag = method
                                    setText(ResourceUtils.getString(context, method.labelRes))
                                    setTextSize(13f)
                                    setTextColor(if (isSelected)
                                        ResourceUtils.getColor(context, R.color.user_profile_sale_method_selected) else
                                        ResourceUtils.getColor(context, R.color.user_profile_sale_method))
                                    val horizontal = ViewHelper.dp(context, 8)
                                    val vertical = ViewHelper.dp(context, 5)
                                    setPadding(horizontal, vertical, horizontal, vertical)
                                }.apply {
                                    // Margins of 3dp on each side leave 6dp between neighbouring
                                    // chips in the flexbox.
                                    val params = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT)
                                    val margin = ViewHelper.dp(context, 3)
                                    params.setMargins(margin, margin, margin, margin)
                                    requireBinding().includeUserProfile.layoutContainerSalesMethod.addView(this, params)
                                }
                            }
                        }
                    }
                })
                .bindTo(this)

        // A new sort type updates the label and then reloads: resetPage runs before requestReview,
        // which reads viewModel.nextPage().
        viewModel.regionsLiveData.trampolineToMain()
                .subscribeByObservable(onNext = { orderType: ReviewOrder ->
                    withContext(this) { context ->
                        requireBinding().viewTxtOrder.text = ResourceUtils.getString(context, orderType.labelRes)
                    }
                    viewModel.loadUserInfo()
                    viewModel.resetPage()
                    requestReview()
                })
                .bindTo(this)

        // Each list emission sets the empty state on both containers and hands the items to the
        // adapter. It then makes a separate buildUserInfoRequest(1) call and reads its "total"
        // field as a Long for the count, so the count is re-requested on every emission.
        viewModel.salesMethodsLiveData.trampolineToMain()
                .subscribeByObservable(onNext = { items ->
                    val isEmpty = items.isEmpty()

                    EmptyStateHelper.setEmptyState(requireBinding().layoutContainerEmpty, isEmpty, 5)
                    requireBinding().layoutContainerList.post(
                            EmptyStateRunnable(requireBinding().layoutContainerList, isEmpty, 2))

                    orderAdapter.setItems(items)

                    viewModel.buildUserInfoRequest(1)
                            .map { response -> response.get("total").asLong }
                            .ioToMain()
                            .subscribeByObservable(
                                    onError = { error -> handleApiException(error) },
                                    onNext = { total: Long -> updateTotalCase(total) }
                            )
                            .bindTo(this)
                })
                .bindTo(this)
    }

    private fun showOrderDialog() {
        // The dialog is built only when withContext supplies a context to OrderDialogShower.
        withContext(this, OrderDialogShower(this))
    }

    // Loads the next page of reviews; does nothing when there is no page left.
    fun requestReview() {
        // With no page left, nothing is requested and the refresh layout is left untouched.
        val orderType = viewModel.nextPage() ?: return
        // Both outcomes below hide the loading row and stop the refresh layout. Only the error
        // path also resets the view model state, after the error is handled.
        orderAdapter.resetItems()
        // The value returned by nextPage() is used both as the request argument and as
        // ResponseTask's second argument, and the response is passed through ResponseTask before
        // completion.
        viewModel.buildUserInfoRequest(orderType)
                .flatMapCompletable(ResponseTask(viewModel, orderType))
                .ioToMainCompletable()
                .subscribeByCompletable(
                        onError = { error ->
                            orderAdapter.hideLoading()
                            requireBinding().layoutSwipeRefresh.finishRefresh()

                            handleApiException(error)
                            viewModel.resetState()
                        },
                        onComplete = {
                            orderAdapter.hideLoading()
                            requireBinding().layoutSwipeRefresh.finishRefresh()
                        }
                )
                .bindTo(this)
    }

    /**
     * Writes the number as a plain decimal string with no grouping; for example, 1234 becomes
     * "1234".
     */
    private fun updateTotalCase(total: Long) {
        requireBinding().viewTxtTotalCase.text = "${total}"
    }

    /**
     * Returns null while mBinding is null, and requireBinding turns that into a failure.
     */
    override val binding: HomeState? get() = mBinding as HomeState?

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding = bindBinding(view, savedInstanceState)

    /**
     * Each of these lifecycle hooks only delegates to the matching public method above.
     */
    override fun loadData() = loadProfile()

    override fun observeData() = startObservingProfile()

    override fun onRelease() = releaseViews()

    companion object {
        // Holds the same 0 that onViewCreated passes as a literal to updateTotalCase.
        const val INITIAL_COUNT = 0
    }
}
