/*
 * A singleton factory that makes a new ChatSettingsFragment on each call, with back press enabled.
 */
package app.chat

object ChatSettingsFragmentFactory : () -> Any {
    override fun invoke(): Any {
        return ChatSettingsFragment().apply {
            backPressHandler.enabled = true
        }
    }
}
