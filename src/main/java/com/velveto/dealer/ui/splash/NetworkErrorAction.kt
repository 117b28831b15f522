package com.velveto.dealer.ui.splash

import app.dialog.ConfirmDialog

/** OK on the network error or network fail dialog: the app cannot start, so Splash closes. */
open class NetworkErrorAction(private val activity: SplashActivity) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        dialog.dismiss()
        activity.finish()
    }
}

class NetworkFailAction(activity: SplashActivity) : NetworkErrorAction(activity)
