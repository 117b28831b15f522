package app.scene

import android.os.Bundle
import app.restart.RestartHelper
import v2.BaseViewModel

/**
 * Activity requiring a restored session before normal UI initialization.
 *
 * Restarts the app when no session exists.
 */
abstract class AuthGuardActivity<B : g1.a_2, T : BaseViewModel> : BaseActivity<B, T>() {

    /**
     * Setup runs only while RestartHelper.holder has a user.
     */
    override val isCheckNeeded get() = RestartHelper.holder.user != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no user, setup has already been skipped, and the app restarts.
        if (!isCheckNeeded) RestartHelper.restartApp()
    }
}
