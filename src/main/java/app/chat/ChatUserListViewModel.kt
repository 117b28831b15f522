package app.chat

/** The user picker's model under the name its screen uses. */
typealias ChatUserListViewModel = UserListViewModel
