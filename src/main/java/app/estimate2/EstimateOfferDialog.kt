/*
 * Shows a dialog where the user enters a price and a delivery notice, then hands them to a
 * PriceConfirmListener as a DataEstimate.Offer. onViewReady wires clicks on close and accept to
 * handleClick and runs the input setup helpers. handleClick validates the inputs, parses the price
 * and checks its range, showing a warning through showPriceWarning on failure. The listener is
 * held in a field and cleared when the view is released.
 */
package app.estimate2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.binding.EstimateOfferBinding
import app.estimate.DataEstimate
import app.rx.ClickEvents
import app.ui.deferred.getTextString
import app.ui.deferred.removeCommasAsString
import app.ui.deferred.setVisibilityIfChanged
import app.util.ResourceUtils
import app.util.bindTo
import app.util.withContext
import base.BaseDialogFragment
import viewmodel.BaseViewModel
import com.velveto.dealer.R
import fentarix.subscribeByObservable

class EstimateOfferDialog : BaseDialogFragment() {

    companion object {

        /**
         * This throws if mBinding is null, so call it only while the view binding exists.
         */
        @JvmStatic
        internal fun bindingOf(dialog: EstimateOfferDialog): EstimateOfferBinding =
            dialog.mBinding!! as EstimateOfferBinding

        /**
         * 가격 경고 메시지 표시/숨김
         */
        @JvmStatic
        internal fun showPriceWarning(dialog: EstimateOfferDialog, message: CharSequence?) {
            val warningView = bindingOf(dialog).viewTxtInputPriceWarning
            warningView.text = message
            // A null message hides the warning; any other message shows it.
            warningView.setVisibilityIfChanged(if (message != null) View.VISIBLE else View.GONE)
        }
    }

    var listener: PriceConfirmListener? = null

    /**
     * 가격 확정 콜백 인터페이스
     */
    interface PriceConfirmListener {

        /**
         * Called when the user confirm the price.
         */
        fun onConfirm(dialog: EstimateOfferDialog, offer: DataEstimate.Offer)

    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding =
        EstimateOfferBinding.inflate(inflater)

    override val viewModel: BaseViewModel get() = presenter.value

    private val presenter: Lazy<BaseViewModel> = lazy {
        BaseViewModel()
    }

    /**
     * Accept does nothing when no listener is set. On success the dialog is not dismissed here; it
     * is only passed to onConfirm.
     */
    private fun handleClick(mBinding: EstimateOfferBinding, view: View) {
        when (view) {
            mBinding.btnClose -> {
                dismiss()
            }
            mBinding.btnAccept -> {
                val priceConfirmListener = this@EstimateOfferDialog.listener
                if (priceConfirmListener != null) {
                    val priceInputLayout = mBinding.layoutInputPrice
                    val priceNoticeLayout = mBinding.layoutInputNotice
                    // any stops at the first layout whose validateInput returns true, so the
                    // notice field is not checked when the price field already returned true.
                    if (listOf(priceInputLayout, priceNoticeLayout).any {
                            it.validateInput(true)
                        }) {
                        return@handleClick
                    }
                    // Commas are stripped before parsing, so "1,500" becomes 1500. Empty or
                    // non-numeric text yields null and shows the empty-price warning.
                    val randomIntString = priceInputLayout.editText?.getTextString()
                        ?.removeCommasAsString()?.toLongOrNull()
                    if (randomIntString == null) {

                        this@EstimateOfferDialog.withContext {
                            val msg = ResourceUtils.getString(it, R.string.input_error_not_empty_price)
                            showPriceWarning(this@EstimateOfferDialog, msg)
                        }

                        return@handleClick
                    }
                    val price = randomIntString
                    // The bounds are inclusive: 1000 and 10000000 pass, while 999 fails with the
                    // invalid-price warning.
                    if (price !in 1_000..10_000_000) {
                        this@EstimateOfferDialog.withContext {
                            val msg = ResourceUtils.getString(it, R.string.input_error_invalid_price)
                            showPriceWarning(this@EstimateOfferDialog, msg)
                        }
                        return@handleClick
                    }
                    // A missing edit text gives an empty notice instead of failing.
                    val notice = priceNoticeLayout.editText?.getTextString() ?: ""
                    priceConfirmListener.onConfirm(
                        this@EstimateOfferDialog, DataEstimate.Offer(
                            price = price, deliveryNotice = notice
                        )
                    )
                }
            }
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        val mBinding = bindingOf(this@EstimateOfferDialog)
        val clickViews = arrayOf<View>(mBinding.btnClose, mBinding.btnAccept)
        // Each click re-reads the binding, and each subscription is bound to the dialog.
        for (view in clickViews.asSequence().filterNotNull()) {
            ClickEvents.clicks(this@EstimateOfferDialog, view)
                .subscribeByObservable(onNext = { handleClick(bindingOf(this@EstimateOfferDialog), view) })
                .bindTo(this@EstimateOfferDialog)
        }
        // SetupInputLayout runs before PriceFieldSetup, which then sets the notice field's
        // background, validator and hint.
        this@EstimateOfferDialog.withContext(SetupInputLayout(this@EstimateOfferDialog))
        this@EstimateOfferDialog.withContext(PriceFieldSetup(this@EstimateOfferDialog))
    }

    override fun initObservers() {}
    override fun initListeners() {}
    override fun onReleaseView() {
        // Dropping the listener here means the released dialog no longer refers to it.
        listener = null
    }
}
