/*
 * Shows one deal's estimate screen: it takes the deal UUID from its arguments, builds the view
 * binding by hand, and renders the applicant, apply, offer, result and timer sections from
 * separate view model streams. The deal is loaded through viewModel.dealInfo(), either directly
 * or, in refresh(), through DealCalls.reload on the current deal state. Cancel and extend choices
 * come back through the listener methods; each sends its request, reloads the deal only after that
 * request completes, then shows a confirmation dialog. Offer confirmation goes through
 * checkThenRun, which waits for the dealer session and a status check before handing the action
 * on. createBinding must succeed before setupViews runs, because setupViews reads binding and
 * fills the damage option grids.
 */
package app.estimate2

import app.callback.MultiCallback
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import api.DealCalls
import api.OfferCalls
import api.StatusCalls
import base.BaseFragment
import base.CloseResult
import com.velveto.dealer.databinding.IncludeEstimateOfferBinding
import com.velveto.dealer.databinding.IncludeEstimateApplyBinding
import com.velveto.dealer.databinding.FragmentEstimateBinding as EstimateBinding
import com.velveto.dealer.databinding.IncludeEstimateResultBinding
import com.velveto.dealer.databinding.IncludeEstimateApplicantBinding
import app.rx.ClickEvents
import app.color.ColorStateFactory
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.text.JgTimerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sendbird.android.BaseChannel
import com.sendbird.android.BaseMessage
import com.sendbird.android.SendBird
import app.dialog.ConfirmDialog
import errors.handleError
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import app.estimate.DamageExistence
import app.estimate.DamageExistenceOption
import app.estimate.DamagePart
import app.estimate.DataEstimate
import app.estimate.GlassDamagePart
import session.DealerSession
import app.settings.FilterCache
import app.ui.deferred.StringUtils
import app.ui.deferred.ViewUtils
import util.bind
import util.dpToPx
import util.findChildViewById
import util.getStringResource
import util.handleApiResult
import util.ioToMain
import util.ioToMainCompletable
import util.removeFragment
import util.toCompletable
import util.toMainScheduler
import java.util.UUID

/**
 * Implements the offer, cancel and extend listener interfaces, so those dialogs report the user's
 * choice back to this fragment rather than acting on the deal themselves.
 */
class EstimateFragment() : BaseFragment(),
    EstimateOfferDialog.PriceConfirmListener,
    EstimateCancelDialog.CancelListener,
    EstimateExtendFragment.SelectionListener {

    /**
     * Built directly on first access instead of through a provider, so each fragment instance gets
     * its own DealViewModel and its state lives only as long as that instance.
     */
    override val viewModel: DealViewModel by lazy { DealViewModel() }

    // Key under which the SendBird channel handler of this screen is registered.
    private val identifier: String by lazy { UUID.randomUUID().toString() }

    /**
     * The !! makes any read of binding throw while mBinding is null, so callers may only use it
     * between binding creation and teardown.
     */
    override val binding: EstimateBinding
        get() = mBinding!! as EstimateBinding

    /**
     * take(1) uses only the current deal state, so one call does one reload and the subscription
     * then completes instead of reloading again on every later state. The reload result goes to
     * ReloadOnSignal, which is given this fragment.
     */
    private fun refresh() {
        viewModel.dealStates
            .take(1)
            .map(DealCalls.reload)
            .ioToMain()
            .subscribeBy(onNext = ReloadOnSignal(this))
            .bind(this)
    }

    /**
     * The offer is not sent here: OfferConfirmAction is wrapped in checkThenRun, so it waits for
     * the session and the status check.
     */
    override fun onConfirm(
        dialog: EstimateOfferDialog,
        offer: DataEstimate.Offer
    ) {
        checkThenRun(OfferConfirmAction(this, offer))
        // The dialog is dismissed right away, without waiting for the status check or the request,
        // so any error is shown after the dialog has closed.
        dialog.dismiss()
    }

    /**
     * Stops the pull-to-refresh indicator; fetchEstimate calls finishRefresh directly rather than
     * through this method.
     */
    fun onRefreshFinished() {
        binding.layoutSwipeRefresh.finishRefresh()
    }

    /**
     * Sends the chosen cancel reason for this deal, then reloads the deal and confirms. The dialog
     * is dismissed at once, before the request finishes.
     */
    override fun onReasonSelected(
        dialog: EstimateCancelDialog,
        reason: DataEstimate.Cancel
    ) {
        // The reason from the dialog carries no deal of its own, so the current deal UUID from
        // setupViews is copied into it.
        val requests = listOf(reason.copy(dealUUID = viewModel.searchQuery))
        // A one-item Observable lets the request go through flatMap, and handleApiResult turns the
        // API reply into the stream's result or error.
        val cancelRequest = Observable.fromIterable(requests)
            .flatMap(DealCalls.cancelOffer)
            .handleApiResult()
        // concatArray subscribes to dealInfo() only after the cancel stream completes, so the
        // screen is reloaded from the server's new state; if the cancel fails, dealInfo() never
        // runs and the error goes to OfferCancelErrorHandler.
        Completable.concatArray(cancelRequest.ignoreElements(), viewModel.dealInfo())
            .ioToMainCompletable()
            .subscribeBy(
                onError = OfferCancelErrorHandler(this),
                onComplete = {
                    val message = requireContext().getText(R.string.estimate_alert_offer_cancel_complete_msg)
                    val context = requireContext()
                    val builder = ConfirmDialog.Builder(context)
                    builder.title = message
                    builder.message = null
                    builder.delayMillis = 0L
                    builder.setPositiveButton(R.string.cm_ok)
                    builder.positiveListener = null
                    builder.create().show()
                }
            )
            .bind(this)
        dialog.dismiss()
    }

    fun onRefresh() {
        fetchEstimate()
    }

    /**
     * Sends the chosen extension for the current offer, reloads the deal, then shows the new
     * deadline. The dialog is dismissed before the request finishes.
     */
    override fun onSelectionChanged(
        dialog: EstimateExtendFragment,
        extend: DataEstimate.Extend
    ) {
        // When the deal has no offer, offerId falls back to 0L, and the request is still sent with
        // that value.
        val requests = listOf(extend.copy(offerId = viewModel.currentDeal.dataOffer?.offerId ?: 0L))
        val extendRequest = Observable.fromIterable(requests)
            .flatMap(OfferCalls.extendOffer)
            .handleApiResult()
        // As with cancel, the reload starts only after the extend request completes, so
        // extendDeadline below is read from freshly loaded data; a failed extend skips the reload
        // and the dialog.
        Completable.concatArray(extendRequest.ignoreElements(), viewModel.dealInfo())
            .ioToMainCompletable()
            .subscribeBy(
                onError = OfferExtendErrorHandler(this),
                onComplete = {
                    val deadline = viewModel.dealData.requireDeal().extendDeadline
                    if (deadline != null) {
                        // The parts are read one by one because the format gets them as separate
                        // arguments in this order: year, month, day, hour, minute.
                        val year = deadline.year
                        // monthValue is 1-based, so March is passed as 3 and the format can print
                        // it unchanged.
                        val month = deadline.monthValue
                        val day = deadline.dayOfMonth
                        val hour = deadline.hour
                        val minute = deadline.minute
                        val title = requireContext().getText(R.string.estimate_alert_offer_extend_complete_title)
                        val context = requireContext()
                        val format = StringUtils.normalizeFormat(
                            getStringResource(context, R.string.estimate_alert_offer_extend_complete_msg_format)
                        )
                        // Unless the format uses explicit argument indexes, its placeholders must
                        // consume the five numbers in the order above, or the date prints
                        // scrambled.
                        val message = String.format(format, year, month, day, hour, minute)
                        // A dialog with an OK button and no listener, shown at once because
                        // delayMillis is 0; closing it triggers nothing further.
                        val builder = ConfirmDialog.Builder(requireContext())
                        builder.title = title
                        builder.message = message
                        builder.delayMillis = 0L
                        builder.setPositiveButton(R.string.cm_ok)
                        builder.positiveListener = null
                        builder.create().show()
                    }
                }
            )
            .bind(this)
        dialog.dismiss()
    }

    /**
     * Reads the deal, wires the clicks and the pull listener, fills the damage option grids and
     * hides every section until the state observers decide what to show.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // The key must match the one newInstance writes; without a UUID the screen has no deal to
        // show, so it removes itself and skips all the wiring below.
        val uuid = arguments?.getString("estimate_key_deal_uuid")
        if (uuid == null) {
            removeFragment()
            return
        }
        // searchQuery is what the cancel request and submitEstimate later send as the deal UUID.
        viewModel.searchQuery = uuid
        // filterNotNull drops any entry that is null, so only views that are actually present get
        // a click stream.
        val clickViews = sequenceOf<View?>(
            binding.btnBack,
            binding.includeEstimateApplicant.btnChat,
            binding.includeEstimateApplicant.btnCall,
            binding.includeEstimateOffer.btnExtendDeal,
            binding.includeEstimateResult.viewTxtOfferValleRio,
            binding.includeEstimateResult.viewTxtOfferUserReview,
            binding.btnSummit,
            binding.includeEstimateOffer.viewBtnOfferCancel
        ).filterNotNull()
        // Each view gets its own stream, and ClickHandler is given both this fragment and the
        // view, so one handler class can tell which view was tapped.
        for (clickView in clickViews) {
            ClickEvents.observeClicks(this, clickView)
                .subscribeBy(onNext = ClickHandler(this, clickView))
                .bind(this)
        }
        // MultiCallback is given this fragment as the refresh listener; onRefresh and
        // onRefreshFinished are the public entry points it can call.
        binding.layoutSwipeRefresh.setOnRefreshListener(MultiCallback(this))
        ViewUtils.setVisibilityIfChanged(binding.viewTimer, View.GONE)
        val extendInfoView = binding.includeEstimateOffer.viewTxtOfferExtendInfo
        val microDamageLayout = binding.includeEstimateApply.layoutApplyPhoneDamageMicro
        // One option view per enum constant, in declaration order. The tag stores the constant
        // itself, so code that reads a view can get its value back without parsing the label.
        for (part in GlassDamagePart.values().toList()) {
            val optionView = createOptionView(requireContext())
            optionView.tag = part
            optionView.text = getStringResource(requireContext(), part.labelRes)
            microDamageLayout.addView(optionView)
        }
        val brokenDamageLayout = binding.includeEstimateApply.layoutApplyPhoneDamageBroken
        for (part in DamagePart.values().toList()) {
            val optionView = createOptionView(requireContext())
            optionView.tag = part
            optionView.text = getStringResource(requireContext(), part.labelRes)
            brokenDamageLayout.addView(optionView)
        }
        val burnInDamageLayout = binding.includeEstimateApply.layoutApplyPhoneDamageBurnIn
        // Burn-in options start GONE, unlike the micro and broken ones, so they stay hidden until
        // some later code shows them.
        for (existence in DamageExistence.values().toList()) {
            val optionView = createOptionView(requireContext())
            optionView.tag = existence
            optionView.text = getStringResource(requireContext(), existence.labelRes)
            optionView.visibility = View.GONE
            burnInDamageLayout.addView(optionView)
        }
        val lcdDamageLayout = binding.includeEstimateApply.layoutApplyPhoneDamageLcd
        // LCD options also start GONE, the same as the burn-in ones.
        for (option in DamageExistenceOption.values().toList()) {
            val optionView = createOptionView(requireContext())
            optionView.tag = option
            optionView.text = getStringResource(requireContext(), option.labelRes)
            optionView.visibility = View.GONE
            lcdDamageLayout.addView(optionView)
        }
        // All containers and the submit button start hidden, so nothing shows before the state
        // observers have data.
        ViewUtils.setVisibilityIfChanged(binding.layoutContainerOffer, View.GONE)
        ViewUtils.setVisibilityIfChanged(binding.layoutContainerApplicant, View.GONE)
        ViewUtils.setVisibilityIfChanged(binding.layoutOfferDealResult, View.GONE)
        ViewUtils.setVisibilityIfChanged(binding.layoutContainerApply, View.GONE)
        ViewUtils.setVisibilityIfChanged(binding.btnSummit, View.GONE)
    }

    /**
     * Looks up every view by ID instead of inflating a generated binding. Each `as Type?` cast
     * throws ClassCastException if the ID exists with another view class, and each missing ID
     * throws through missingView with the ID's resource name. Each include is found first and its
     * children are searched inside it, so the same ID in two includes resolves to the right child.
     * The arguments to each binding constructor must stay in the order its parameters expect.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): EstimateBinding {
        val btnBack = findChildViewById(view, R.id.btn_back) as JgImageButton?
            ?: throw missingView(view, R.id.btn_back)
        val btnSummit = findChildViewById(view, R.id.btn_summit) as JgButton?
            ?: throw missingView(view, R.id.btn_summit)

        val applicantView = findChildViewById(view, R.id.include_estimate_applicant)
            ?: throw missingView(view, R.id.include_estimate_applicant)
        val btnCall = findChildViewById(applicantView, R.id.btn_call) as JgButton?
            ?: throw missingView(applicantView, R.id.btn_call)
        val btnChat = findChildViewById(applicantView, R.id.btn_chat) as JgButton?
            ?: throw missingView(applicantView, R.id.btn_chat)
        val layoutApplicantButton = findChildViewById(applicantView, R.id.layout_applicant_button) as LinearLayout?
            ?: throw missingView(applicantView, R.id.layout_applicant_button)
        val viewTxtApplicantChosenAt = findChildViewById(applicantView, R.id.view_txt_applicant_chosen_at) as JgTextView?
            ?: throw missingView(applicantView, R.id.view_txt_applicant_chosen_at)
        val viewTxtApplicantName = findChildViewById(applicantView, R.id.view_txt_applicant_name) as JgTextView?
            ?: throw missingView(applicantView, R.id.view_txt_applicant_name)
        val viewTxtApplicantPhoneNumber = findChildViewById(applicantView, R.id.view_txt_applicant_phone_number) as JgTextView?
            ?: throw missingView(applicantView, R.id.view_txt_applicant_phone_number)
        val applicantBinding = IncludeEstimateApplicantBinding(
            applicantView as LinearLayout, btnCall, btnChat, layoutApplicantButton,
            viewTxtApplicantChosenAt, viewTxtApplicantName, viewTxtApplicantPhoneNumber
        )

        val applyView = findChildViewById(view, R.id.include_estimate_apply)
            ?: throw missingView(view, R.id.include_estimate_apply)
        val barrierAskAndInquiry = findChildViewById(applyView, R.id.barrier_ask_and_inquiry) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_ask_and_inquiry)
        val barrierHopeDealArea = findChildViewById(applyView, R.id.barrier_hope_deal_area) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_hope_deal_area)
        val barrierModelName = findChildViewById(applyView, R.id.barrier_model_name) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_model_name)
        val barrierPhoneDamageBroken = findChildViewById(applyView, R.id.barrier_phone_damage_broken) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_phone_damage_broken)
        val barrierPhoneDamageBurnIn = findChildViewById(applyView, R.id.barrier_phone_damage_burn_in) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_phone_damage_burn_in)
        val barrierPhoneDamageFaulty = findChildViewById(applyView, R.id.barrier_phone_damage_faulty) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_phone_damage_faulty)
        val barrierPhoneDamageLcd = findChildViewById(applyView, R.id.barrier_phone_damage_lcd) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_phone_damage_lcd)
        val barrierPhoneDamageMicro = findChildViewById(applyView, R.id.barrier_phone_damage_micro) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_phone_damage_micro)
        val barrierTitleEstimate = findChildViewById(applyView, R.id.barrier_title_estimate) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_title_estimate)
        val barrierTradeType = findChildViewById(applyView, R.id.barrier_trade_type) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_trade_type)
        val barrierWhetherOpen = findChildViewById(applyView, R.id.barrier_whether_open) as Barrier?
            ?: throw missingView(applyView, R.id.barrier_whether_open)
        val estimateApplyConstraintlayout = findChildViewById(applyView, R.id.estimate_apply_constraintlayout) as ConstraintLayout?
            ?: throw missingView(applyView, R.id.estimate_apply_constraintlayout)
        val jgTextView = findChildViewById(applyView, R.id.jgTextView) as JgTextView?
            ?: throw missingView(applyView, R.id.jgTextView)
        val layoutApplyPhoneDamage = findChildViewById(applyView, R.id.layout_apply_phone_damage) as Group?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage)
        val layoutApplyPhoneDamageBroken = findChildViewById(applyView, R.id.layout_apply_phone_damage_broken) as GridLayout?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage_broken)
        val layoutApplyPhoneDamageBurnIn = findChildViewById(applyView, R.id.layout_apply_phone_damage_burn_in) as GridLayout?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage_burn_in)
        val layoutApplyPhoneDamageFaulty = findChildViewById(applyView, R.id.layout_apply_phone_damage_faulty) as Flow?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage_faulty)
        val layoutApplyPhoneDamageLcd = findChildViewById(applyView, R.id.layout_apply_phone_damage_lcd) as GridLayout?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage_lcd)
        val layoutApplyPhoneDamageMicro = findChildViewById(applyView, R.id.layout_apply_phone_damage_micro) as GridLayout?
            ?: throw missingView(applyView, R.id.layout_apply_phone_damage_micro)
        val layoutApplyPictures = findChildViewById(applyView, R.id.layout_apply_pictures) as Group?
            ?: throw missingView(applyView, R.id.layout_apply_pictures)
        val layoutApplyPicturesThumbnail = findChildViewById(applyView, R.id.layout_apply_pictures_thumbnail) as LinearLayout?
            ?: throw missingView(applyView, R.id.layout_apply_pictures_thumbnail)
        val titleCmPicture = findChildViewById(applyView, R.id.title_cm_picture) as JgTextView?
            ?: throw missingView(applyView, R.id.title_cm_picture)
        val titleEstimateAskAndInquiry = findChildViewById(applyView, R.id.title_estimate_ask_and_inquiry) as JgTextView?
            ?: throw missingView(applyView, R.id.title_estimate_ask_and_inquiry)
        val titleEstimateHopeDealArea = findChildViewById(applyView, R.id.title_estimate_hope_deal_area) as JgTextView?
            ?: throw missingView(applyView, R.id.title_estimate_hope_deal_area)
        val titleEstimateModelName = findChildViewById(applyView, R.id.title_estimate_model_name) as JgTextView?
            ?: throw missingView(applyView, R.id.title_estimate_model_name)
        val titleEstimateTradeType = findChildViewById(applyView, R.id.title_estimate_trade_type) as JgTextView?
            ?: throw missingView(applyView, R.id.title_estimate_trade_type)
        val titleEstimateWhetherOpen = findChildViewById(applyView, R.id.title_estimate_whether_open) as JgTextView?
            ?: throw missingView(applyView, R.id.title_estimate_whether_open)
        val titlePhoneDamageBroken = findChildViewById(applyView, R.id.title_phone_damage_broken) as JgTextView?
            ?: throw missingView(applyView, R.id.title_phone_damage_broken)
        val titlePhoneDamageBurnIn = findChildViewById(applyView, R.id.title_phone_damage_burn_in) as JgTextView?
            ?: throw missingView(applyView, R.id.title_phone_damage_burn_in)
        val titlePhoneDamageFaulty = findChildViewById(applyView, R.id.title_phone_damage_faulty) as JgTextView?
            ?: throw missingView(applyView, R.id.title_phone_damage_faulty)
        val titlePhoneDamageLcd = findChildViewById(applyView, R.id.title_phone_damage_lcd) as JgTextView?
            ?: throw missingView(applyView, R.id.title_phone_damage_lcd)
        val titlePhoneDamageMicro = findChildViewById(applyView, R.id.title_phone_damage_micro) as JgTextView?
            ?: throw missingView(applyView, R.id.title_phone_damage_micro)
        // These three views are kept as plain View, with no cast, so any view class in the layout
        // is accepted.
        val spacerView = findChildViewById(applyView, R.id.view)
            ?: throw missingView(applyView, R.id.view)
        val spacerView2 = findChildViewById(applyView, R.id.view2)
            ?: throw missingView(applyView, R.id.view2)
        val viewApplyDivider = findChildViewById(applyView, R.id.view_apply_divider)
            ?: throw missingView(applyView, R.id.view_apply_divider)
        val viewTxtApplyHopeDealArea = findChildViewById(applyView, R.id.view_txt_apply_hope_deal_area) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_apply_hope_deal_area)
        val viewTxtApplyInquiry = findChildViewById(applyView, R.id.view_txt_apply_inquiry) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_apply_inquiry)
        val viewTxtApplyInquiryNothing = findChildViewById(applyView, R.id.view_txt_apply_inquiry_nothing) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_apply_inquiry_nothing)
        val viewTxtApplyWhetherOpen = findChildViewById(applyView, R.id.view_txt_apply_whether_open) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_apply_whether_open)
        val viewTxtDealModelName = findChildViewById(applyView, R.id.view_txt_deal_model_name) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_deal_model_name)
        val viewTxtDealTradeType = findChildViewById(applyView, R.id.view_txt_deal_trade_type) as JgTextView?
            ?: throw missingView(applyView, R.id.view_txt_deal_trade_type)
        val viewTxtErrorDesc = findChildViewById(applyView, R.id.view_txt_error_desc) as TextView?
            ?: throw missingView(applyView, R.id.view_txt_error_desc)
        // The include root is cast to ConstraintLayout, so the include's root element must be one.
        val applyBinding = IncludeEstimateApplyBinding(
            applyView as ConstraintLayout,
            barrierAskAndInquiry, barrierHopeDealArea, barrierModelName, barrierPhoneDamageBroken,
            barrierPhoneDamageBurnIn, barrierPhoneDamageFaulty, barrierPhoneDamageLcd, barrierPhoneDamageMicro,
            barrierTitleEstimate, barrierTradeType, barrierWhetherOpen, estimateApplyConstraintlayout,
            jgTextView, layoutApplyPhoneDamage, layoutApplyPhoneDamageBroken, layoutApplyPhoneDamageBurnIn,
            layoutApplyPhoneDamageFaulty, layoutApplyPhoneDamageLcd, layoutApplyPhoneDamageMicro,
            layoutApplyPictures, layoutApplyPicturesThumbnail,
            titleCmPicture, titleEstimateAskAndInquiry, titleEstimateHopeDealArea, titleEstimateModelName,
            titleEstimateTradeType, titleEstimateWhetherOpen, titlePhoneDamageBroken, titlePhoneDamageBurnIn,
            titlePhoneDamageFaulty, titlePhoneDamageLcd, titlePhoneDamageMicro,
            spacerView, spacerView2, viewApplyDivider,
            viewTxtApplyHopeDealArea, viewTxtApplyInquiry, viewTxtApplyInquiryNothing, viewTxtApplyWhetherOpen,
            viewTxtDealModelName, viewTxtDealTradeType, viewTxtErrorDesc
        )

        val offerView = findChildViewById(view, R.id.include_estimate_offer)
            ?: throw missingView(view, R.id.include_estimate_offer)
        val btnExtendDeal = findChildViewById(offerView, R.id.btn_extend_deal) as JgTextView?
            ?: throw missingView(offerView, R.id.btn_extend_deal)
        val layoutExtendDeal = findChildViewById(offerView, R.id.layout_extend_deal) as LinearLayout?
            ?: throw missingView(offerView, R.id.layout_extend_deal)
        val viewBtnOfferCancel = findChildViewById(offerView, R.id.view_btn_offer_cancel) as JgButton?
            ?: throw missingView(offerView, R.id.view_btn_offer_cancel)
        val viewTxtOfferExtendInfo = findChildViewById(offerView, R.id.view_txt_offer_extend_info) as JgTextView?
            ?: throw missingView(offerView, R.id.view_txt_offer_extend_info)
        val viewTxtOfferNotice = findChildViewById(offerView, R.id.view_txt_offer_notice) as JgTextView?
            ?: throw missingView(offerView, R.id.view_txt_offer_notice)
        val viewTxtOfferNoticeNothing = findChildViewById(offerView, R.id.view_txt_offer_notice_nothing) as JgTextView?
            ?: throw missingView(offerView, R.id.view_txt_offer_notice_nothing)
        val viewTxtOfferPrice = findChildViewById(offerView, R.id.view_txt_offer_price) as JgTextView?
            ?: throw missingView(offerView, R.id.view_txt_offer_price)
        val offerBinding = IncludeEstimateOfferBinding(
            offerView as LinearLayout, btnExtendDeal, layoutExtendDeal, viewBtnOfferCancel,
            viewTxtOfferExtendInfo, viewTxtOfferNotice, viewTxtOfferNoticeNothing, viewTxtOfferPrice
        )

        val resultView = findChildViewById(view, R.id.include_estimate_result)
            ?: throw missingView(view, R.id.include_estimate_result)
        // The local is named viewTxtOfferValleRio but is found by
        // R.id.view_txt_offer_deal_contract; setupViews reaches this same view for its click
        // handler.
        val viewTxtOfferValleRio = findChildViewById(resultView, R.id.view_txt_offer_deal_contract) as JgTextView?
            ?: throw missingView(resultView, R.id.view_txt_offer_deal_contract)
        val viewTxtOfferFinalPrice = findChildViewById(resultView, R.id.view_txt_offer_final_price) as JgTextView?
            ?: throw missingView(resultView, R.id.view_txt_offer_final_price)
        val viewTxtOfferUserNoReview = findChildViewById(resultView, R.id.view_txt_offer_user_no_review) as JgTextView?
            ?: throw missingView(resultView, R.id.view_txt_offer_user_no_review)
        val viewTxtOfferUserReview = findChildViewById(resultView, R.id.view_txt_offer_user_review) as JgTextView?
            ?: throw missingView(resultView, R.id.view_txt_offer_user_review)
        val resultBinding = IncludeEstimateResultBinding(
            resultView as LinearLayout, viewTxtOfferValleRio, viewTxtOfferFinalPrice,
            viewTxtOfferUserNoReview, viewTxtOfferUserReview
        )

        val layoutContainerApplicant = findChildViewById(view, R.id.layout_container_applicant) as FrameLayout?
            ?: throw missingView(view, R.id.layout_container_applicant)
        val layoutContainerApply = findChildViewById(view, R.id.layout_container_apply) as FrameLayout?
            ?: throw missingView(view, R.id.layout_container_apply)
        val layoutContainerOffer = findChildViewById(view, R.id.layout_container_offer) as FrameLayout?
            ?: throw missingView(view, R.id.layout_container_offer)
        val layoutOfferDealResult = findChildViewById(view, R.id.layout_offer_deal_result) as FrameLayout?
            ?: throw missingView(view, R.id.layout_offer_deal_result)
        val layoutSwipeRefresh = findChildViewById(view, R.id.layout_swipe_refresh) as SmartRefreshLayout?
            ?: throw missingView(view, R.id.layout_swipe_refresh)
        val layoutTopBar = findChildViewById(view, R.id.layout_top_bar) as FrameLayout?
            ?: throw missingView(view, R.id.layout_top_bar)
        val viewTimer = findChildViewById(view, R.id.view_timer) as JgTimerView?
            ?: throw missingView(view, R.id.view_timer)
        val viewTxtModelName = findChildViewById(view, R.id.view_txt_model_name) as JgTextView?
            ?: throw missingView(view, R.id.view_txt_model_name)
        // The fragment's root view must be a RelativeLayout, or this cast throws.
        return EstimateBinding(
            view as RelativeLayout, btnBack, btnSummit, applicantBinding, applyBinding, offerBinding,
            resultBinding, layoutContainerApplicant, layoutContainerApply, layoutContainerOffer,
            layoutOfferDealResult, layoutSwipeRefresh, layoutTopBar, viewTimer, viewTxtModelName
        )
    }

    /**
     * Returns the exception rather than throwing it, so each lookup can use it after ?: with
     * throw. getResourceName throws Resources.NotFoundException if the ID is unknown.
     */
    private fun missingView(parent: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

    /**
     * Each section has its own stream and observer, all delivered on the main scheduler, so one
     * section can change without redrawing the others.
     */
    override fun observeData() {
        viewModel.dealState.toMainScheduler()
            .subscribeBy(onNext = DealStateObserver(this))
            .bind(this)
        viewModel.applicantState.toMainScheduler()
            .subscribeBy(onNext = ApplicantObserver(this))
            .bind(this)
        viewModel.applyState.toMainScheduler()
            .subscribeBy(onNext = ApplyObserver(this))
            .bind(this)
        viewModel.offerState.toMainScheduler()
            .subscribeBy(onNext = OfferObserver(this))
            .bind(this)
        viewModel.resultState.toMainScheduler()
            .subscribeBy(onNext = ResultObserver(this))
            .bind(this)
        // The Boolean value is ignored: any emission, true or false, starts a reload.
        viewModel.reloadEvent.toMainScheduler()
            .subscribeBy(onNext = { _: Boolean -> refresh() })
            .bind(this)
        viewModel.timerState.toMainScheduler()
            .subscribeBy(onNext = TimerObserver(this))
            .bind(this)
    }

    /**
     * Removes the handler under the same identifier onResume used, so channel events refresh the
     * screen only while it is resumed; identifier is made once per instance, so each add and
     * remove refer to the same key.
     */
    override fun onPause() {
        SendBird.removeChannelHandler(identifier)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // A new handler is registered on every resume and removed on every pause, so only one is
        // registered at a time for this screen.
        val handler = object : SendBird.ChannelHandler() {
            override fun onChannelChanged(channel: BaseChannel) {
                // Any channel change refreshes the deal; the channel argument is not checked, so
                // changes to unrelated channels also reload.
                refresh()
            }

            // Messages are ignored; only channel changes refresh the deal.
            override fun onMessageReceived(channel: BaseChannel, message: BaseMessage) {
            }
        }
        SendBird.addChannelHandler(identifier, handler)
    }

    /**
     * Nothing runs until DealerSession completes; only then is the status check subscribed. The
     * block is not called here: it goes to StatusAlertHandler together with each status result,
     * and errors from either step go to ApiExceptionHandler.
     */
    fun checkThenRun(block: () -> Unit) {
        // The fixed true only seeds one item so that StatusCalls.checkStatus can run through
        // flatMap.
        val statusCheck = Observable.just(true).flatMap(StatusCalls.checkStatus)
        val sessionReady = DealerSession.toCompletable()
        sessionReady.andThen(statusCheck)
            .ioToMain()
            .subscribeBy(
                onError = ApiExceptionHandler(this),
                onNext = StatusAlertHandler(block, this)
            )
            .bind(this)
    }

    /**
     * Makes one damage option label. The view is built with the given context, but colors and
     * padding come from requireContext(), so this must only be called while the fragment is
     * attached.
     */
    fun createOptionView(context: Context): JgTextView {
        val view = JgTextView(context, null)
        // Kotlin's textSize setter calls setTextSize(float), which takes scaled pixels, so this is
        // 14sp.
        view.textSize = 14.0f
        view.gravity = Gravity.RIGHT
        // Dark gray is the base color, and the theme's main color is passed as selectedColor.
        view.setTextColor(
            ColorStateFactory.createPressedTint(
                requireContext().getColor(R.color.color_dark_gray),
                selectedColor = requireContext().getColor(R.color.theme_color_main)
            )
        )
        // 5dp of left and right padding and none above or below; dpToPx turns these into pixels
        // for the device.
        val horizontal = dpToPx(requireContext(), 5)
        val vertical = dpToPx(requireContext(), 0)
        view.setPadding(horizontal, vertical, horizontal, vertical)
        return view
    }

    fun fetchEstimate() {
        // finishRefresh() is called on both completion and error, so neither way of ending the load skips it.
        // Errors are then passed to handleError.
        viewModel.dealInfo()
            .ioToMainCompletable()
            .subscribeBy(
                onError = { e: Throwable ->
                    binding.layoutSwipeRefresh.finishRefresh()
                    handleError(e)
                },
                onComplete = {
                    binding.layoutSwipeRefresh.finishRefresh()
                }
            )
            .bind(this)
    }

    /**
     * Opens the contract flow for this deal and reloads only if that flow reports it finished.
     */
    fun submitEstimate() {
        val uuid = viewModel.searchQuery
        // The current offer ID, or 0L when the deal has no offer, is passed on as count.
        val count = viewModel.currentDeal.dataOffer?.offerId ?: 0L
        // status is null when the view model has no deal status yet, and is passed on that way.
        val status = viewModel.dealStatus?.dealStatus
        // The SINGLE clear mode and ContractDialogFactory as the source set how the result stream
        // returned by build() behaves.
        val builder = FilterCache.Builder()
        builder.setMode(FilterCache.ClearMode.SINGLE)
        builder.setSource(ContractDialogFactory(uuid, count, status))
        builder.build()
            .toMainScheduler()
            .subscribeBy(onNext = { result: CloseResult ->
                val bundle = if (result.resultCode != CloseResult.ResultCode.OK) {
                    null
                } else {
                    result.bundle
                }
                if (bundle != null && bundle.getBoolean("deal_contract_key_result_is_complete", false)) {
                    fetchEstimate()
                }
            })
            .bind(this)
    }

    /**
     * The layout whose views createBinding looks up by ID.
     */
    override fun getLayoutId(): Int = R.layout.fragment_estimate

    /** The deal is loaded once when the screen starts, then on pull, on a channel change and after each action. */
    override fun loadData() = fetchEstimate()

    /**
     * newInstance is how this screen gets the deal it shows.
     */
    companion object {
        const val NO_FLAGS = 0

        // Writes the UUID under the exact key that setupViews reads; a fragment built without this
        // bundle removes itself in setupViews.
        fun newInstance(dealUuid: String): EstimateFragment {
            val fragment = EstimateFragment()
            val bundle = Bundle()
            bundle.putString("estimate_key_deal_uuid", dealUuid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
