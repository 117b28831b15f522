/*
 * Handles a pick from the chat menu dialog. Only the first ChatMenuItem constant leads anywhere:
 * it builds a FilterCache whose source is ChatUserListFragmentFactory, and SyncResultHandler
 * handles its emissions. The dialog is closed after every pick.
 */
package app.chat

import app.chat.data.ChatMenuItem
import app.dialog.OptionDialog
import app.settings.FilterCache
import app.util.bind
import app.util.trampolineToMain
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.subscribeBy

class ItemSelectDialogCallback(private val fragment: ChatGroupChannelListFragment) :
    (OptionDialog<ChatMenuItem>, ChatMenuItem) -> Unit {
    override fun invoke(dialog: OptionDialog<ChatMenuItem>, chatItem: ChatMenuItem) {
        when (chatItem) {
            // The match uses the constant's position in values(), so reordering the enum changes
            // which item starts this action.
            ChatMenuItem.values()[0] -> {
                FilterCache.Builder().apply {
                    mode = FilterCache.ClearMode.SINGLE
                    source = ChatUserListFragmentFactory
                }.build().trampolineToMain().subscribeBy(
                    onNext = SyncResultHandler(fragment)
                ).bind(fragment)
            }
            else -> Unit
        }
        // Runs after the when block for every item, handled or not.
        dialog.dismiss()
    }
}
