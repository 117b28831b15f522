/*
 * Sets up the withdraw screen's password field once a context is available: a button-style
 * background, PasswordValidator and NewPasswordErrorHandler, all bound to the same layout.
 */
package app.account

import android.content.Context
import app.ext.buildButtonStyle

class PasswordFieldSetupAction(
    private val presenter: WithdrawFragment
) : Function1<Context, Unit> {
    override fun invoke(c: Context) {
        with(presenter.binding!!) {
            layoutInputPw.background = layoutInputPw.buildButtonStyle(c).build()

            // add input validation
            layoutInputPw.setValidator(PasswordValidator(layoutInputPw))
            // add error handler
            layoutInputPw.setErrorHandler(NewPasswordErrorHandler(layoutInputPw))
        }
    }
}
