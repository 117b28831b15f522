package pushhandler

import android.content.Intent
import androidx.core.app.NotificationCompat
import app.core.AppContext
import app.push2.PushNotifyRunnable
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.MessagingService
import com.velveto.dealer.ui.splash.SplashActivity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

object ChatMapper {
    /**
     * A stored service push while the app is in the background: a system notification whose tap
     * starts Splash in a new task with the entity as the push_service extra (the pending deep link).
     */
    @JvmField
    val HANDLER = Function<PushEntity, Completable> { entity ->
        val service = MessagingService.current ?: return@Function Completable.complete()
        val intent = Intent(AppContext.context, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("push_service", entity)
        val notification = service.buildNotification(intent)
            .setContentTitle(entity.title)
            .setContentText(entity.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(entity.body))
            .build()
        Completable.fromAction(PushNotifyRunnable(entity, service, notification)::run)
    }
}
