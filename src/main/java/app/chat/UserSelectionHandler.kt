/*
 * On an item tap, if the item is a chat user, delivers an OK result with that user in a bundle
 * under chat_user_list_key_result_user and dismisses the fragment. Items of other types are
 * ignored.
 */
package app.chat

import app.list.BaseListAdapter as ItemAdapter
import android.os.Bundle
import android.view.View
import base.CloseResult as FragmentResult
import extensions.dismiss
import app.chat.data.ChatUserData as ChatUser

class UserSelectionHandler(instance: ChatUserListFragment) : (ItemAdapter, View, Int) -> Unit {

    val fragment = instance
    override fun invoke(adapter: ItemAdapter, view: View, position: Int) {
        val item = adapter.getItem(position)
        (item as? ChatUser)?.let {
            val bundle = Bundle()
            bundle.putParcelable("chat_user_list_key_result_user", it)
            fragment.deliverResult(FragmentResult(FragmentResult.ResultCode.OK, bundle))
            dismiss(fragment)
        }
    }
}
