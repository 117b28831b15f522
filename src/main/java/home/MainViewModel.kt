package home

import chat.Notifier
import com.velveto.dealer.fcm.NotificationHelper
import viewmodel.BaseViewModel

/** Main's streams: service pushes to show as head-ups, service pushes to act on, chat pushes and the unread chat count. */
class MainViewModel : BaseViewModel() {
    val servicePushNotification = NotificationHelper.pushSubject
    val servicePushExecution = NotificationHelper.pushRelay
    val chatPushNotification = Notifier.chatPushSubject
    val chatUnreadCount = Notifier.unreadCountSubject
}
