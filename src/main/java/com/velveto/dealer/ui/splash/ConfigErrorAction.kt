package com.velveto.dealer.ui.splash

/** A failed start goes to the recovery path its error names. */
class ConfigErrorAction(private val activity: SplashActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = SplashActivity.handleStartupError(activity, error)
}
