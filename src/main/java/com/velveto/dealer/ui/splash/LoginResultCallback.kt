package com.velveto.dealer.ui.splash

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/** Back from Login: signed in, the start runs again; otherwise Splash closes. */
class LoginResultCallback(private val activity: SplashActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) activity.fetchConfiguration() else activity.finish()
    }
}
