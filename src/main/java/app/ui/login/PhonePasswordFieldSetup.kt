/*
 * Prepares the find-password phone input (layoutInputPhoneForPw) with a button-style background,
 * then attaches PhonePasswordValidator and PhonePasswordErrorHandler bound to that layout.
 */
package app.ui.login

import android.content.Context
import app.util.buildButtonStyle

class PhonePasswordFieldSetup(private val fragment: LoginHelpFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null or non-Context argument makes this cast throw.
        val context = p1 as Context
        val editText = fragment.binding.layoutInputPhoneForPw

        editText.background = editText.buildButtonStyle(context).build()
        editText.validator = PhonePasswordValidator(editText)
        editText.errorHandler = PhonePasswordErrorHandler(editText)
    }
}
