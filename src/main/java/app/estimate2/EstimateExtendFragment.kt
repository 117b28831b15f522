/*
 * Dialog fragment for extending an estimate: the user picks a sales method, an extend date and an
 * hour, then submits. createBinding builds the view binding, and onViewCreated wires the clicks
 * and the sales-method buttons. bindEvents subscribes four ReservationViewModel streams that
 * refresh the date text, the hour text and the submit button. A sales method pushed into
 * dateResults, as onReady does with the current reservation type, reaches onNextSalesMethod and
 * then ExtendDateSetter. Whether submit is enabled is recomputed in updateSummitButton from the
 * loading flag and the current clock.
 */
package app.estimate2

import action.EstimateAction
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import app.model.DataTime
import databinding.DialogEstimateExtendBinding
import datetime.DateTimeUtils
import ext.bind
import ext.formatDate
import ext.observeOnMain
import ext.toEpochMillis
import ext.withContext
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import app.dealer.SalesMethod

class EstimateExtendFragment : BaseDialogFragment() {
    /**
     * Valid only while mBinding holds the binding made by createBinding; the cast fails for any
     * other binding type.
     */
    val binding get() = mBinding as DialogEstimateExtendBinding

    /**
     * Built on first access through ViewModelFactory, so each fragment instance gets its own
     * ReservationViewModel.
     */
    private val viewModelDelegate: Lazy<ReservationViewModel> = lazy(ViewModelFactory)
    override val viewModel: ReservationViewModel get() = viewModelDelegate.value

    /**
     * Cleared in onRelease so the fragment keeps no reference to its host after release.
     */
    var listener: SelectionListener? = null

    /**
     * Stateless; each call returns a new ReservationViewModel.
     */
    object ViewModelFactory : () -> ReservationViewModel {
        override fun invoke() = ReservationViewModel()
    }

    /**
     * Rebuilt on every read, mapping each sales-method button to its SalesMethod. Entries whose
     * button is null are dropped through NonNullButtonFilter.
     */
    val salesMethodButtons: Map<JgImageButton, SalesMethod>
        get() {
            return sequenceOf<Pair<JgImageButton?, SalesMethod>>(
                binding.btnSalesMethodBusinessTrip to SalesMethod.BUSINESS_TRIP,
                binding.btnSalesMethodStore to SalesMethod.STORE,
                binding.btnSalesMethodDelivery to SalesMethod.DELIVERY
            )
                .mapNotNull(NonNullButtonFilter)
                .toMap()
        }

    override fun onReady() {
        // Pushes the current reservation type into dateResults, which bindEvents routes through
        // SalesMethodSelectedHandler to onNextSalesMethod.
        viewModel.dateResults.i(viewModel.reservationType)
    }

    override fun onRelease() {
        listener = null
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // Each of these seven views gets its own click subscription handled by ExtendClickHandler,
        // which receives the clicked view. bind(this) ties each subscription to this fragment.
        sequenceOf<View>(
            binding.viewTxtSalesMethodBusinessTrip,
            binding.viewTxtSalesMethodStore,
            binding.viewTxtSalesMethodDelivery,
            binding.viewTxtExtendDate,
            binding.viewTxtExtendTime,
            binding.btnClose,
            binding.btnSummit
        )
            .filterNotNull()
            .forEach { view ->
                clicks(view)
                    .subscribeBy(onNext = ExtendClickHandler(this, view))
                    .bind(this)
            }

        // Preselects the button that matches the view model's reservationType and routes later
        // check changes to SaleMethodSelectHandler.
        salesMethodButtons.forEach { (button, salesMethod) ->
            button.isSelected = salesMethod == viewModel.reservationType
            button.setOnCheckChangedCallback(SaleMethodSelectHandler(this))
        }

        withContext(ExtendViewInitializer(this))

        // The submit button starts disabled; passing false skips the time check entirely.
        updateSummitButton(false)
    }

    // Binds the layout views and reports the id of the first one that is missing
    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent and without attaching, so the root view is returned unattached.
        val view = inflater.inflate(R.layout.dialog_estimate_extend, null, false)
        // missingId is moved to the next id before each lookup, so when a lookup returns null the
        // nested checks fall through with missingId naming that view. For example, if btn_summit
        // is absent, the method throws with the resource name of R.id.btn_summit.
        var missingId = R.id.btn_close
        val btnClose = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_close)
        if (btnClose != null) {
            missingId = R.id.btn_sales_method_business_trip
            val btnSalesMethodBusinessTrip =
                ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_sales_method_business_trip)
            if (btnSalesMethodBusinessTrip != null) {
                missingId = R.id.btn_sales_method_delivery
                val btnSalesMethodDelivery =
                    ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_sales_method_delivery)
                if (btnSalesMethodDelivery != null) {
                    missingId = R.id.btn_sales_method_store
                    val btnSalesMethodStore =
                        ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_sales_method_store)
                    if (btnSalesMethodStore != null) {
                        missingId = R.id.btn_summit
                        val btnSummit = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_summit)
                        if (btnSummit != null) {
                            missingId = R.id.view_txt_extend_date
                            val viewTxtExtendDate =
                                ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_extend_date)
                            if (viewTxtExtendDate != null) {
                                missingId = R.id.view_txt_extend_date_menu
                                val viewTxtExtendDateMenu =
                                    ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_extend_date_menu)
                                if (viewTxtExtendDateMenu != null) {
                                    missingId = R.id.view_txt_extend_time
                                    val viewTxtExtendTime =
                                        ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_extend_time)
                                    if (viewTxtExtendTime != null) {
                                        missingId = R.id.view_txt_sales_method_business_trip
                                        val viewTxtSalesMethodBusinessTrip = ViewBindings.findChildViewById<JgTextView>(
                                            view,
                                            R.id.view_txt_sales_method_business_trip
                                        )
                                        if (viewTxtSalesMethodBusinessTrip != null) {
                                            missingId = R.id.view_txt_sales_method_delivery
                                            val viewTxtSalesMethodDelivery =
                                                ViewBindings.findChildViewById<JgTextView>(
                                                    view,
                                                    R.id.view_txt_sales_method_delivery
                                                )
                                            if (viewTxtSalesMethodDelivery != null) {
                                                missingId = R.id.view_txt_sales_method_store
                                                val viewTxtSalesMethodStore =
                                                    ViewBindings.findChildViewById<JgTextView>(
                                                        view,
                                                        R.id.view_txt_sales_method_store
                                                    )
                                                if (viewTxtSalesMethodStore != null) {
                                                    // Reached only when all eleven views were found. The
                                                    // root must be a RelativeLayout or the cast throws.
                                                    return DialogEstimateExtendBinding(
                                                        view as RelativeLayout, btnClose,
                                                        btnSalesMethodBusinessTrip, btnSalesMethodDelivery,
                                                        btnSalesMethodStore, btnSummit, viewTxtExtendDate,
                                                        viewTxtExtendDateMenu, viewTxtExtendTime,
                                                        viewTxtSalesMethodBusinessTrip, viewTxtSalesMethodDelivery,
                                                        viewTxtSalesMethodStore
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
        // Every missing view ends here, with its id turned into a readable resource name for the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * All four streams pass through observeOnMain before their handlers update views, and each
     * subscription is bound to this fragment.
     */
    override fun bindEvents() {
        viewModel.dateResults
            .observeOnMain()
            .subscribeBy(onNext = SalesMethodSelectedHandler(this))
            .bind(this)

        viewModel.dateStates
            .observeOnMain()
            .subscribeBy(onNext = ExtendDateHandler(this))
            .bind(this)

        viewModel.timeResults
            .observeOnMain()
            .subscribeBy(onNext = ExtendTimeHandler(this))
            .bind(this)

        // The loading-state value goes straight to updateSummitButton as hasTimePassed, so false
        // always disables submit and true triggers the time comparison.
        viewModel.loadingStates
            .observeOnMain()
            .subscribeBy(onNext = SummitEnabledHandler(this))
            .bind(this)
    }

    private fun onExtendDateChanged(extendDate: ZonedDateTime) {
        // Shown as year-month-day with four, two and two digits.
        binding.viewTxtExtendDate.text = extendDate.formatDate("yyyy-MM-dd")
    }

    private fun onExtendTimeChanged(extendTime: DataTime) {
        // Only the hour is shown, without padding or minutes; an hourOfDay of 9 shows as 9.
        binding.viewTxtExtendTime.text = "${extendTime.hourOfDay}"
    }

    /**
     * Enabled only when the flag is true and the current time is before the chosen date combined
     * with the chosen hour, minute and second.
     */
    fun updateSummitButton(hasTimePassed: Boolean) {
        val summitButton: TextView = binding.btnSummit
        var enabled = hasTimePassed
        if (enabled) {
            // Both now and the deadline use the default zone from DateTimeUtils, so the two
            // instants are built the same way.
            val now = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(System.currentTimeMillis()),
                DateTimeUtils.TimeZoneType.Default.zoneId
            )
            val extendDate = viewModel.resolveDate()
            val extendTime = viewModel.resolveTime()
            // Takes the resolved date's instant in the default zone and overwrites its hour,
            // minute and second with the resolved time; sub-second parts of the date are kept.
            // Example: a time of 14:30:00 with now at 14:29 on that day enables submit, while
            // 14:31 disables it.
            val deadline = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(extendDate.toEpochMillis()),
                DateTimeUtils.TimeZoneType.Default.zoneId
            ).withHour(extendTime.hourOfDay).withMinute(extendTime.minute).withSecond(extendTime.second)
            // Submitting is only allowed while the chosen extend time lies in the future
            enabled = now.toEpochMillis() < deadline.toEpochMillis()
        }
        summitButton.isEnabled = enabled
    }

    private fun onNextSalesMethod(type: SalesMethod) {
        // Each sales method from dateResults is handed, together with this fragment, to
        // ExtendDateSetter through withContext.
        withContext(ExtendDateSetter(this, type))
    }

    interface SelectionListener {
        /**
         * Implemented by whoever is set as listener; it receives this dialog and the chosen extend
         * data.
         */
        fun onSelectionChanged(dialog: EstimateExtendFragment, data: app.estimate.DataEstimate.Extend)
    }

    /**
     * Turns a pair with a null button into null so that mapNotNull in salesMethodButtons drops it.
     */
    object NonNullButtonFilter : (Pair<JgImageButton?, SalesMethod>) -> Pair<JgImageButton, SalesMethod>? {
        override fun invoke(pair: Pair<JgImageButton?, SalesMethod>): Pair<JgImageButton, SalesMethod>? =
            pair.first?.let { button -> button to pair.second }
    }

    /**
     * These nested handlers can call the fragment's private methods because Kotlin lets nested
     * classes reach private members of the enclosing class. Each handler only forwards its value.
     */
    class SalesMethodSelectedHandler(private val fragment: EstimateExtendFragment) : (SalesMethod) -> Unit {
        override fun invoke(salesMethod: SalesMethod) {
            fragment.onNextSalesMethod(salesMethod)
        }
    }

    class ExtendDateHandler(private val fragment: EstimateExtendFragment) : (ZonedDateTime) -> Unit {
        override fun invoke(extendDate: ZonedDateTime) {
            fragment.onExtendDateChanged(extendDate)
        }
    }

    class ExtendTimeHandler(private val fragment: EstimateExtendFragment) : (DataTime) -> Unit {
        override fun invoke(extendTime: DataTime) {
            fragment.onExtendTimeChanged(extendTime)
        }
    }

    /**
     * Forwards the loading flag unchanged; updateSummitButton decides how it is read.
     */
    class SummitEnabledHandler(private val fragment: EstimateExtendFragment) : (Boolean) -> Unit {
        override fun invoke(isEnabled: Boolean) {
            fragment.updateSummitButton(isEnabled)
        }
    }
}
