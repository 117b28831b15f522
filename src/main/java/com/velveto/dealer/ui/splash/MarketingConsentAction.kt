package com.velveto.dealer.ui.splash

import android.content.Context
import app.core.AppContext
import app.dialog.ConfirmDialog

/**
 * The push-marketing consent answer: stored with the flag that the question was asked, then the start goes on.
 */
open class MarketingConsentAction(private val activity: SplashActivity, private val agree: Boolean) : (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        AppContext.context.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit()
            .putBoolean("sp_key_push_marketing_show_dialog", true)
            .putBoolean("sp_name_push_marketing_agree", agree)
            .apply()
        dialog.dismiss()
        activity.startWithDelay()
    }
}

class AgreeAction(activity: SplashActivity) : MarketingConsentAction(activity, true)

class DisagreeAction(activity: SplashActivity) : MarketingConsentAction(activity, false)
