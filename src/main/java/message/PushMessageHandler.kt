package message

import android.content.Intent
import androidx.core.app.NotificationCompat
import app.chat.data.ChatPushData
import com.velveto.dealer.fcm.MessagingService
import com.velveto.dealer.ui.splash.SplashActivity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * A chat push as a system notification: tapping it starts Splash in a new task with the chat data
 * as the push_chat extra, which Splash stores as the pending deep link (the Chat tab).
 */
class PushMessageHandler(private val service: MessagingService) : Function<ChatPushData, Completable> {
    override fun apply(pushData: ChatPushData): Completable {
        val intent = Intent(service, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("push_chat", pushData)
        val notification = service.buildNotification(intent)
            .setContentTitle(pushData.getChannelName())
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushData.getMessage()))
            .build()
        // One notification id for chat pushes: the latest message replaces the earlier one.
        return Completable.fromAction { com.velveto.dealer.fcm.NotificationHelper.showNotification(service, MessagingService.DEFAULT_ID, notification) }
    }
}
