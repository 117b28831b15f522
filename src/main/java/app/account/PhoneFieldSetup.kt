/*
 * Despite its name, sets up the auth-number input: the background style, PhoneValidator and
 * AuthNumberErrorHandler on that layout.
 */
package app.account

import android.content.Context
import app.ext.buildButtonStyle

/** 인증번호 입력란 설정 */
class PhoneFieldSetup(
    private val presenter: AccountFragment
) : Function1<Context, Unit> {
    override fun invoke(c: Context) {
        // The binding is read when the action is invoked, so it must run while the fragment's
        // views exist.
        val authLayout = presenter.requireBinding().layoutInputAuthNumber
        authLayout.background = authLayout.buildButtonStyle(c).build()

        // add input validation
        authLayout.setValidator(PhoneValidator(authLayout))
        // add error handler
        authLayout.setErrorHandler(AuthNumberErrorHandler(authLayout))
    }
}
