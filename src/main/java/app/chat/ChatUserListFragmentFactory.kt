/*
 * A singleton factory that makes a new ChatUserListFragment on each call, with back press enabled.
 */
package app.chat

object ChatUserListFragmentFactory : () -> Any {
    override fun invoke(): Any {
        return ChatUserListFragment().apply {
            backPressHandler.enabled = true
        }
    }
}
