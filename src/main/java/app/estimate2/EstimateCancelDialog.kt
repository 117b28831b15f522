/*
 * Shows a dialog for choosing why an estimate is cancelled. setupViews reads the mode and two
 * parcelable records from the arguments, and dismisses at once if either record is missing.
 * Otherwise it stores both records on the view model, wires clicks and reason-button callbacks,
 * and leaves submit disabled. observeData then fills the model name, area and price text from the
 * view model's subjects, and toggles submit from summitEnabledSubject. Submitting hands the view
 * model's reason, wrapped in DataEstimate.Cancel, to the listener.
 */
package app.estimate2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.EstimateCancelBinding
import app.estimate.DataEstimate
import app.rx.ClickEvents
import app.util.ResourceUtils
import app.util.bindJob
import app.util.trampolineToMain
import app.util.withContext
import base.BaseDialogFragment
import com.velveto.dealer.R
import com.velveto.dealer.data.deal.apply.DataDealApply
import com.velveto.dealer.data.deal.offer.DataSyvaVan
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy

class EstimateCancelDialog : BaseDialogFragment() {

	override val viewModel by lazy { EstimateViewModel() }
	var mode: Mode = Mode.OFFER

	/**
	 * Receives the chosen reason on submit; while it is null, submit only dismisses the dialog.
	 */
	var listener: CancelListener? = null

	/**
	 * Drops the listener so the dialog holds no reference to it after release.
	 */
	override fun onRelease() {
		listener = null
	}

	/**
	 * Throws NullPointerException whenever _binding is null, and the cast assumes the object built
	 * by createBinding.
	 */
	val binding get() = _binding!! as EstimateCancelBinding

	override fun initData() {
		viewModel.offerSubject.i(viewModel.offer)
		viewModel.salesMethodSubject.i(viewModel.estimate)
	}

	override fun setupViews(savedInstanceState: Bundle?) {

		// A missing value, or one that is not a Mode, under this key leaves the default OFFER.
		val modeTemp: Mode? = arguments?.getSerializable("estimate_cancel_key_mode") as? Mode
		mode = modeTemp ?: Mode.OFFER


		val offer = arguments?.getParcelable<DataDealApply>("estimate_cancel_key_apply")
		val offerRecord =
			arguments?.getParcelable<DataSyvaVan>("estimate_cancel_key_offer")

		// Both records are required; without either the dialog dismisses and no click handling or
		// title is set up.
		if (offer == null || offerRecord == null) {
			dismiss()
		} else {
			viewModel.offer = offer
			viewModel.estimate = offerRecord

			//OnClick
			binding.apply {
				// Each entry gets its own click subscription below; filterNotNull skips any null
				// view reference.
				val onClicks = arrayOf(
					btnClose,
					btnSummit,
					viewTxtReasonSimple,
					viewTxtReasonMinorModel,
					viewTxtReasonOfferMistake,
					viewTxtReasonPriceChange,
					viewTxtReasonEtc

				)
				
				for (view in onClicks.asSequence().filterNotNull()) {
					ClickEvents.clicks(this@EstimateCancelDialog, view)
						.subscribeBy(
							onNext = {
								when (view) {
									binding.btnClose -> dismiss()
									// Forwards only when both the listener and a reason exist, and
									// then leaves dismissal to the listener; a missing reason or
									// listener just dismisses.
									binding.btnSummit -> {
										listener?.let { l ->
											viewModel.reason?.let {
												l.onReasonSelected(this@EstimateCancelDialog, DataEstimate.Cancel(reason = it))
											} ?: dismiss()
										} ?: dismiss()
									}
									// Tapping a reason label toggles its matching image button, so
									// label and button act alike.
									binding.viewTxtReasonSimple -> binding.btnReasonSimple.toggle()
									binding.viewTxtReasonMinorModel -> binding.btnReasonMinorModel.toggle()
									binding.viewTxtReasonOfferMistake -> binding.btnReasonOfferMistake.toggle()
									binding.viewTxtReasonPriceChange -> binding.btnReasonPriceChange.toggle()
									binding.viewTxtReasonEtc -> binding.btnReasonEtc.toggle()
								}
							}
						).bindJob(this@EstimateCancelDialog)
				}
			}

			// Every reason button reports check changes to a CancelReasonChangeHandler built with
			// this dialog.
			for (button in getReasonButtons()) {
				button.setOnCheckChangedCallback(CancelReasonChangeHandler(this))
			}

			withContext(InputLayoutInitializer(this))
			withContext { ctx ->
				binding.viewTxtTitle.text = when (mode) {
					Mode.OFFER -> ResourceUtils.getText(ctx, R.string.estimate_cancel_dialog_offer_title)
					Mode.RESERVE -> ResourceUtils.getText(ctx, R.string.estimate_cancel_dialog_reserve_title)
				}
			}
			// Submit starts disabled until summitEnabledSubject emits true.
			binding.btnSummit.isEnabled = false
		}
	}

	override fun createBinding(inflater: LayoutInflater): ViewBinding {
		val root = inflater.inflate(R.layout.dialog_estimate_cancel, null, false)
		var missingId = 0

		// Looks up a required child view and remembers its ID for the error message
		fun <T : View> required(id: Int): T? {
			// Set before each lookup, so after a null result ends the run block it still holds the
			// id that was missing.
			missingId = id
			return ViewBindings.findChildViewById(root, id)
		}

		// Each lookup leaves the run block on null, so reaching the return means all nineteen
		// views were found.
		run {
			val btnClose = required<JgButton>(R.id.btn_close) ?: return@run
			val btnReasonEtc = required<JgImageButton>(R.id.btn_reason_etc) ?: return@run
			val btnReasonMinorModel = required<JgImageButton>(R.id.btn_reason_minor_model) ?: return@run
			val btnReasonOfferMistake = required<JgImageButton>(R.id.btn_reason_offer_mistake) ?: return@run
			val btnReasonPriceChange = required<JgImageButton>(R.id.btn_reason_price_change) ?: return@run
			val btnReasonSimple = required<JgImageButton>(R.id.btn_reason_simple) ?: return@run
			val btnSummit = required<JgButton>(R.id.btn_summit) ?: return@run
			val layoutInputReasonEtc = required<TextInputExtLayout>(R.id.layout_input_reason_etc) ?: return@run
			val viewTxtHopeDealArea = required<JgTextView>(R.id.view_txt_hope_deal_area) ?: return@run
			val viewTxtModelName = required<JgTextView>(R.id.view_txt_model_name) ?: return@run
			val viewTxtOfferNotice = required<JgTextView>(R.id.view_txt_offer_notice) ?: return@run
			val viewTxtOfferNoticeNothing = required<JgTextView>(R.id.view_txt_offer_notice_nothing) ?: return@run
			val viewTxtOfferPrice = required<JgTextView>(R.id.view_txt_offer_price) ?: return@run
			val viewTxtReasonEtc = required<JgTextView>(R.id.view_txt_reason_etc) ?: return@run
			val viewTxtReasonMinorModel = required<JgTextView>(R.id.view_txt_reason_minor_model) ?: return@run
			val viewTxtReasonOfferMistake = required<JgTextView>(R.id.view_txt_reason_offer_mistake) ?: return@run
			val viewTxtReasonPriceChange = required<JgTextView>(R.id.view_txt_reason_price_change) ?: return@run
			val viewTxtReasonSimple = required<JgTextView>(R.id.view_txt_reason_simple) ?: return@run
			val viewTxtTitle = required<JgTextView>(R.id.view_txt_title) ?: return@run
			// The inflated root must be a RelativeLayout, or this cast throws ClassCastException.
			return EstimateCancelBinding(
				root as RelativeLayout,
				btnClose,
				btnReasonEtc,
				btnReasonMinorModel,
				btnReasonOfferMistake,
				btnReasonPriceChange,
				btnReasonSimple,
				btnSummit,
				layoutInputReasonEtc,
				viewTxtHopeDealArea,
				viewTxtModelName,
				viewTxtOfferNotice,
				viewTxtOfferNoticeNothing,
				viewTxtOfferPrice,
				viewTxtReasonEtc,
				viewTxtReasonMinorModel,
				viewTxtReasonOfferMistake,
				viewTxtReasonPriceChange,
				viewTxtReasonSimple,
				viewTxtTitle
			)
		}
		// Reached only after a failed lookup; the message carries the resource name of that id.
		val resourceName = root.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}

	/**
	 * Each subject drives one UI update, and each subscription is registered through bindJob with
	 * this dialog.
	 */
	override fun observeData() {
		viewModel.offerSubject.trampolineToMain()
				.subscribeBy(
					onNext = this::onNextApply
				).bindJob(this)

		viewModel.salesMethodSubject.trampolineToMain()
				.subscribeBy(
					onNext = this::onNextOffer
				).bindJob(this)

		viewModel.summitEnabledSubject.trampolineToMain()
				.subscribeBy(
					onNext = this::updateSummitButton
				).bindJob(this)
	}

	private fun updateSummitButton(enabled: Boolean) {
		binding.btnSummit.isEnabled = enabled
	}

	private fun onNextApply(apply: DataDealApply) {
		binding.viewTxtModelName.text = apply.modelTitle
		binding.viewTxtHopeDealArea.text = apply.userAddr
	}

	private fun onNextOffer(offerRecord: DataSyvaVan) {
		withContext(PriceTextBinder(offerRecord, this))
	}

	/**
	 * Returns the five reason buttons in a fixed order, dropping any null reference.
	 */
	fun getReasonButtons(): List<JgImageButton> {
		return arrayOf(
			binding.btnReasonSimple,
			binding.btnReasonMinorModel,
			binding.btnReasonOfferMistake,
			binding.btnReasonPriceChange,
			binding.btnReasonEtc
		).asSequence().filterNotNull().toList()
	}

	enum class Mode {
		OFFER,
		RESERVE
	}

	/**
	 * Called with the dialog itself and the selected reason wrapped in DataEstimate.Cancel.
	 */
	interface CancelListener {
		fun onReasonSelected(dialog: EstimateCancelDialog, cancel: DataEstimate.Cancel)
	}
}
