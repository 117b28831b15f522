/*
 * Restarts the app through RestartHelper and keeps no state of its own.
 */
package app.account

import app.restart.RestartHelper

object LogoutAction : () -> Unit {
    override fun invoke() {
        RestartHelper.restartApp()
    }
}
