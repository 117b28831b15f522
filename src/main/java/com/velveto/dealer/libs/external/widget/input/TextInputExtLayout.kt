package com.velveto.dealer.libs.external.widget.input

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import app.input.InputValidator
import app.input.ValidationResult
import com.google.android.material.textfield.TextInputLayout

/**
 * A text input layout that checks its text with a validator and shows what the error handler makes of a failing
 * result as the layout's error text.
 */
class TextInputExtLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    var validator: InputValidator? = null
        @JvmName("validatorValue") set

    /** validator's setter under the name some screens call. */
    fun setValidator(validator: InputValidator?) {
        this.validator = validator
    }

    /** A formatter as the field's rule: the field's watcher formats the text by it as it is typed. */
    fun setValidator(formatter: app.input.InputFormatter) = app.estimate2.applyInputRule(this, formatter)

    var errorHandler: ((Context, ValidationResult) -> Unit)? = null
        @JvmName("errorHandlerValue") set

    /** errorHandler's setter under the name some screens call. */
    fun setErrorHandler(handler: ((Context, ValidationResult) -> Unit)?) {
        errorHandler = handler
    }

    /** The field's text as the validator sees it now: a null result (or error) means it passes. */
    val inputHelper: InputHelper get() = InputHelper()

    inner class InputHelper {
        fun getValidationResult(): ValidationResult? = validator?.check(editText?.text?.toString().orEmpty())

        fun getError(): ValidationResult? = getValidationResult()
    }

    private var ignoreEvent = false

    private var inputChangedCallback: ((CharSequence?) -> Unit)? = null

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            // Typing clears a shown error.
            if (error != null) error = null
            if (!ignoreEvent) inputChangedCallback?.invoke(s)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        editText?.addTextChangedListener(watcher)
    }

    /**
     * Runs the validator over the text. Returns true when the text fails; with showError the handler shows it.
     */
    fun validateInput(showError: Boolean): Boolean {
        val check = validator ?: return false
        val result = check.check(editText?.text?.toString().orEmpty()) ?: return false
        check.validate(context, result)
        if (showError) errorHandler?.invoke(context, result)
        return true
    }

    fun setTextWithIgnoreEvent(text: CharSequence?) {
        ignoreEvent = true
        editText?.setText(text)
        ignoreEvent = false
    }

    fun setOnInputChangedCallback(callback: ((CharSequence?) -> Unit)?) {
        inputChangedCallback = callback
    }
}
