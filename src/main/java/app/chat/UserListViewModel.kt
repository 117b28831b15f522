/*
 * Holds the user list state: the latest users for subscribers, the users picked, a page size of
 * 20, and paging state starting at 1, which getState returns.
 */
package app.chat

import app.chat.data.ChatUserData as ChatUser
import io.reactivex.rxjava3.subjects.BehaviorSubject
import pagination.PagedSource
import app.paging.DataPage as PagingState
import viewmodel.BaseViewModel

class UserListViewModel : BaseViewModel(), PagedSource {
    val usersLiveData = BehaviorSubject.create<List<ChatUser>>()
    val selectedUsers = ArrayList<ChatUser>()
    var pageSize = 20
    val queryTool = PagingState(1)

    override fun getState(): PagingState = queryTool

    var channel: com.sendbird.android.ApplicationUserListQuery? = null

}
