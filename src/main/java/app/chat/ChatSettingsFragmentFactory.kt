package app.chat

import app.apply.leftOutScreen

/**
 * Creates the settings screen with back-press handling enabled.
 */
// The alarm button's screen is the push inbox (PushFragment, which stands left out for now: null opens nothing).
object ChatSettingsFragmentFactory : () -> Any? {
    override fun invoke(): Any? {
        return leftOutScreen("app.alarm.PushFragment")?.apply {
            backPressHandler.enabled = true
        }
    }
}
