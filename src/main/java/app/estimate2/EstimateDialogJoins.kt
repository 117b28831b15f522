/*
 * Forwards the offer, cancel and extend dialogs' parts to their own members or static helpers, and
 * gives each input field a single EditTextWatcher kept on the field as a view tag. The field
 * helpers share that watcher: applyInputRule sets its formatting rule and setOnInputFocusCallback
 * its focus callback, so both can be called on one layout, in either order, without replacing each
 * other.
 */
package app.estimate2

import app.binding.EstimateCancelBinding
import app.binding.EstimateOfferBinding
import app.input.EditTextWatcher
import app.input.InputFormatter
import app.input.InputValidator
import com.velveto.dealer.R
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** The dialogs' parts under the second names their helpers use (the offer, cancel and extend dialogs). */

fun EstimateOfferDialog.getBinding(): EstimateOfferBinding = EstimateOfferDialog.bindingOf(this)

/**
 * Calls the dialog's static helper with this dialog as its first argument.
 */
fun EstimateOfferDialog.showPriceWarning(message: CharSequence?) = EstimateOfferDialog.showPriceWarning(this, message)

val EstimateCancelDialog.reasonButtons get() = getReasonButtons()

val EstimateCancelBinding.btnReason1 get() = btnReasonSimple
val EstimateCancelBinding.btnReason2 get() = btnReasonMinorModel
val EstimateCancelBinding.btnReason3 get() = btnReasonOfferMistake
val EstimateCancelBinding.btnReason4 get() = btnReasonPriceChange
val EstimateCancelBinding.btnReasonDirectInput get() = btnReasonEtc
val EstimateCancelBinding.txtReason1 get() = viewTxtReasonSimple
val EstimateCancelBinding.txtReason2 get() = viewTxtReasonMinorModel
val EstimateCancelBinding.txtReason3 get() = viewTxtReasonOfferMistake
val EstimateCancelBinding.txtReason4 get() = viewTxtReasonPriceChange
val EstimateCancelBinding.inputReason get() = layoutInputReasonEtc
val EstimateCancelBinding.txtPrice get() = viewTxtOfferPrice
val EstimateCancelBinding.txtComment get() = viewTxtOfferNotice
val EstimateCancelBinding.viewNoComment get() = viewTxtOfferNoticeNothing

/** The field's one watcher: it formats the text by its rule as it is typed and reports focus changes. */
private fun TextInputExtLayout.inputWatcher(): EditTextWatcher {
    // Throws when the layout has no EditText yet, so these helpers must run after the field is in
    // place.
    val field = editText ?: throw IllegalStateException("The input layout holds no field.")
    // The first call creates the watcher and stores it under the estimate5_input_watcher tag, and
    // later calls reuse it; a tag holding anything other than an EditTextWatcher is replaced by a
    // new one.
    return field.getTag(R.id.estimate5_input_watcher) as? EditTextWatcher
        ?: EditTextWatcher(field).also { field.setTag(R.id.estimate5_input_watcher, it) }
}

fun applyInputRule(layout: TextInputExtLayout, rule: InputFormatter) {
    // Replaces any rule set before on this field.
    layout.inputWatcher().rule = rule
}

fun TextInputExtLayout.setValidator(check: InputValidator) {
    // Sets the layout's own validator directly; the shared watcher is not involved.
    validator = check
}

fun TextInputExtLayout.setOnInputFocusCallback(callback: (Boolean) -> Unit) {
    // Replaces any earlier focus callback, so a field has one at a time.
    inputWatcher().onFocusChanged = callback
}

/**
 * The lambda's explicit CharSequence? parameter picks the overload that takes a CharSequence
 * callback rather than this String one; null text reaches callback as an empty string.
 */
fun TextInputExtLayout.setOnInputChangedCallback(callback: (String) -> Unit) =
    setOnInputChangedCallback { text: CharSequence? -> callback(text?.toString().orEmpty()) }

/** The extend dialog's click handler and view setup under the names the dialog builds them by. */
internal typealias ExtendClickHandler = DialogClickHandler
internal typealias ExtendViewInitializer = DialogBackgroundApplier

fun EstimateExtendFragment.getSalesMethodButtons() = salesMethodButtons
fun EstimateExtendFragment.getBinding() = binding
