/*
 * Shows WithdrawFailAlert through the given fragment's withContext helper.
 */
package app.account

import app.util.withContext

class ShowWithdrawFailAction(private val viewModel: WithdrawFragment) : () -> Unit {
    override fun invoke() {
       viewModel.withContext(WithdrawFailAlert)
    }
}
