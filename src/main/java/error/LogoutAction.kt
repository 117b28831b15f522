package error

import app.auth.AuthTokenRepository
import app.dialog.ConfirmDialog
import app.restart.RestartHelper

/**
 * Writes back the current token emptied (the entity keeps no expiry), then restarts the app.
 * The dialog is dismissed only after the restart call returns.
 */
object LogoutAction : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        AuthTokenRepository.saveToken(
            AuthTokenRepository.currentToken.copy(token = null),
            force = false,
        )
        RestartHelper.restartApp()
        dialog.dismiss()
    }
}
