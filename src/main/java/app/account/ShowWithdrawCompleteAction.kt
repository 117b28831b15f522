/*
 * Shows a WithdrawCompleteDialog, built for the same fragment, through that fragment's
 * withContext.
 */
package app.account

import app.util.withContext

class ShowWithdrawCompleteAction(private val viewModel: WithdrawFragment) : () -> Unit {
    override fun invoke() {
        viewModel.withContext(WithdrawCompleteDialog(viewModel))
    }
}
