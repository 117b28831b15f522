package com.velveto.dealer.ui.splash

import android.content.Intent

/** The configuration is in and the dealer signed in: Main opens in place of Splash. */
class ConfigSuccessAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent().setClassName(activity, "com.velveto.dealer.ui.main.MainActivity"))
        activity.finish()
    }
}
