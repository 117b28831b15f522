package com.velveto.dealer.ui.splash

import android.content.Intent
import app.util.bind
import app.util.ioToMainCompletable
import chat.Notifier
import io.reactivex.rxjava3.kotlin.subscribeBy

/**
 * The configuration is in and the dealer signed in: the dealer signs in to chat (Main resumes the chat syncs as it
 * opens), then Main opens in place of Splash. A failed chat sign-in takes the start's error path.
 */
class ConfigSuccessAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        Notifier.signIn().ioToMainCompletable().subscribeBy(
            onComplete = {
                activity.startActivity(Intent().setClassName(activity, "com.velveto.dealer.ui.main.MainActivity"))
                activity.finish()
            },
            onError = ConfigErrorAction(activity)
        ).bind(activity)
    }
}
