/*
 * Prepares the find-password user ID input with a button-style background, UserIdValidator and
 * UserIdErrorHandler; the argument must be a Context or the cast throws.
 */
package app.ui.login

import android.content.Context
import app.util.buildButtonStyle

class UserIdFieldSetup(private val fragment: LoginHelpFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val context = p1 as Context
        val editText = fragment.binding.layoutInputIdForPw

        editText.background = editText.buildButtonStyle(context).build()
        editText.validator = UserIdValidator(editText)
        editText.errorHandler = UserIdErrorHandler(editText)
    }
}
