/*
 * Opens an OptionDialog listing every ChatMenuItem constant and routes the pick to
 * ItemSelectDialogCallback.
 */
package app.chat

import android.content.Context
import app.dialog.OptionDialog
import app.chat.data.ChatMenuItem

class ItemSelectDialogLauncher(private val fragment: ChatGroupChannelListFragment) : (Context) -> Unit {
    override fun invoke(p1: Context) {
        val dialog = OptionDialog(
            p1, ChatMenuItem.values().toList(), null
        )
        // The callback is set before show so a pick can't arrive while no handler is attached.
        dialog.onSelect = ItemSelectDialogCallback(fragment)
        dialog.show()
    }
}
