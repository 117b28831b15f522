/*
 * Handles clicks on the withdraw screen: confirm finishes the screen, the password button checks
 * the field and then opens a confirm dialog, and logout calls logout.
 */
package app.account

import android.view.View
import app.ext.finish
import app.ext.runWithContext

class PasswordClickHandler(
    private val presenter: WithdrawFragment,
    private val view: View
) : Function1<Any, Unit> {
    override fun invoke(any: Any) {
        with(presenter) {
            // Qualified so the handler's own view is compared, rather than a same-named member of
            // presenter, which would take precedence inside with.
            when (this@PasswordClickHandler.view) {
                binding!!.confirmBtn -> {
                    finish()
                }
                binding!!.conformReservationPassword -> {
                    // 비밀번호 확인
                    val layout = binding!!.layoutInputPw
                    if (layout.validateInput(true).not())
                        runWithContext(WithdrawConfirmDialogAction(presenter))
                }
                binding!!.logoutBtn -> logout()
            }
        }
    }
}
