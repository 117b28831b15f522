package app.chat

import app.chat.data.ChatUserData
import base.CloseResult
import com.sendbird.android.GroupChannel

/**
 * The user picker's result on the channel list: the chosen user is invited into a one-to-one channel with the
 * dealer (the one they already share, or a new one), and that channel's room opens. A cancel does nothing.
 */
class SyncResultHandler(private val fragment: ChatGroupChannelListFragment) : (CloseResult) -> Unit {
    override fun invoke(result: CloseResult) {
        if (result.resultCode != CloseResult.ResultCode.OK) return
        val user = result.bundle?.getParcelable<ChatUserData>("chat_user_list_key_result_user") ?: return
        val userId = user.id ?: return
        GroupChannel.createChannelWithUserIds(listOf(userId), true) { channel, e ->
            if (e == null && channel != null && fragment.view != null) ChannelChangeListener(fragment).invoke(channel)
        }
    }
}
