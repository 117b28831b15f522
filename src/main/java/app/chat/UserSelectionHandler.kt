package app.chat

import adapters.ItemAdapter
import android.os.Bundle
import android.view.View
import com.velveto.dealer.base.fragment.FragmentResult
import extensions.dismiss
import model.ChatUser

class UserSelectionHandler(instance: ChatUserListFragment) : (ItemAdapter, View, Int) -> Unit {

    val fragment = instance
    override fun invoke(adapter: ItemAdapter, view: View, position: Int) {
        val item = adapter.getItem(position)
        (item as? ChatUser)?.let {
            val bundle = Bundle()
            // The caller has to read the user back under this same key.
            bundle.putParcelable("chat_user_list_key_result_user", it)
            fragment.setResult(FragmentResult(FragmentResult.Code.OK, bundle))
            dismiss(fragment)
        }
    }
}
