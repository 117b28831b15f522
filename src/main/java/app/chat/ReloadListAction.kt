/*
 * When run, makes the fragment load its chat users.
 */
package app.chat

class ReloadListAction(instance: ChatUserListFragment) : () -> Unit {

    val fragment = instance

    override fun invoke() {
        fragment.loadChatUsers()
    }
}
