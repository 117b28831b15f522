/*
 * Attaches itself to one EditText as both text and focus listener and forwards raw text and focus
 * changes to optional callbacks. When a rule is set, each edit is validated. A non-null result is
 * handed to the rule's applyResult, and the text is then replaced by the rule's format output,
 * with the cursor moved past any added characters.
 */
package app.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.ui.deferred.textString

class EditTextWatcher(val editText: EditText) : TextWatcher, View.OnFocusChangeListener {

    /**
     * Registering in init means the watcher is active as soon as it is constructed; assigning
     * onFocusChangeListener replaces any listener that was set before.
     */
    init {
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
    }

    // region Params
    var rule: InputFormatter? = null
    var formatter: ((Context, result: ValidationResult) -> Unit)? = null
    var onTextChanged: ((String) -> Unit)? = null
    var onFocusChanged: ((Boolean) -> Unit)? = null
    // endregion

    val validationResult: ValidationResult? get() {
        // Recomputed from the current text on every read; it is null when no rule is set or when
        // the rule accepts the text.
        return editText?.let {
            val value = it.textString
            rule?.validate(value)
        }
    }

    // region - OnFocusChangeListener
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        onFocusChanged?.invoke(hasFocus)
    }
    // endregion

    // region - TextWatcher
    override fun beforeTextChanged(value: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
        editText?.let {
            val original = value.toString()
            onTextChanged?.invoke(original)
            rule?.let { rule ->
                val r = rule.validate(original) ?: return
                val context = editText.context
                rule.applyResult(context, r)
                // A null from format is treated as empty text, so in that case the field is
                // cleared.
                val corrected = rule.format(original) ?: ""
                if (original != corrected) {
                    val diff = (corrected.length - original.length).coerceAtLeast(0)
                    it.setText(corrected)
                    // Example: inserting one character at start 3 (count 1), where formatting adds
                    // one character, gives mark 3 + 1 + 1 = 5, clamped to the new length.
                    val mark = (start + count.coerceAtLeast(0)) + diff
                    it.setSelection(mark.coerceAtMost(corrected.length).coerceAtLeast(0))
                }
            }
        }
    }

    override fun afterTextChanged(value: Editable?) {}
    // endregion
}
