/*
 * Runs after a successful save: shows the save-complete alert, then returns the screen to mode 1
 * and phone step 1.
 */
package app.account

import app.ext.runWithContext

class SaveCompleteAction(
    private val presenter: AccountFragment
) : Function0<Unit> {
    override fun invoke() {
        presenter.runWithContext(ShowModifyCompleteAlert)
        presenter.setMode(1)
        presenter.setPhoneStep(1)
    }
}
