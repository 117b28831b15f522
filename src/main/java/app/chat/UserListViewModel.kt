package app.chat

import model.ChatUser
import nc.a_2
import pagination.PagedSource
import paging.PagingState
import viewmodel.BaseViewModel

class UserListViewModel : BaseViewModel(), PagedSource {
    val usersLiveData = a_2<List<ChatUser>>()
    val selectedUsers = ArrayList<ChatUser>()
    var pageSize = 20
    /**
     * Paging starts at 1, and getState always returns this same instance.
     */
    val queryTool = PagingState(1)

    override fun getState(): PagingState = queryTool

    var channel: com.sendbird.android.p5_2? = null

}
