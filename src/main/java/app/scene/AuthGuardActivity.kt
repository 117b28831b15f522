package app.scene

import android.os.Bundle
import app.restart.RestartHelper
import androidx.viewbinding.ViewBinding
import viewmodel.BaseViewModel

/**
 * Activity requiring a restored session before normal UI initialization.
 *
 * Restarts the app when no session exists.
 */
abstract class AuthGuardActivity<B : ViewBinding, T : BaseViewModel> : BaseActivity<B, T>() {

    /**
     * Setup runs only while RestartHelper.currentPid holds the session Splash set.
     */
    override val isCheckNeeded get() = RestartHelper.currentPid.value != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no user, setup has already been skipped, and the app restarts.
        if (!isCheckNeeded) RestartHelper.restartApp()
    }
}
