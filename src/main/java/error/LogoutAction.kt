package error

import app.auth.AuthTokenRepository
import app.dialog.ConfirmDialog
import app.restart.RestartHelper

/**
 * Writes back the current token with expire set to 0 and logout = false, then restarts the app.
 * The dialog is dismissed only after the restart call returns.
 */
object LogoutAction : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        AuthTokenRepository.saveToken(
            AuthTokenRepository.getCurrentToken().copy(expire = 0L),
            logout = false,
        )
        RestartHelper.restartApp()
        dialog.dismiss()
    }
}
