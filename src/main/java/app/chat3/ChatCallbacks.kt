package app.chat3

import com.velveto.dealer.data.push.DataPush
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.MessagingService
import com.velveto.dealer.fcm.NotificationHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Function

/**
 * A stored service push while the app is in the foreground: handed to Main's head-up stream
 * (NotificationHelper.pushSubject) instead of the notification tray.
 */
class ChatCallbacks(private val service: MessagingService, private val dataPush: DataPush) : Function<PushEntity, Completable> {
    override fun apply(entity: PushEntity): Completable = Completable.fromAction { NotificationHelper.pushSubject.onNext(entity) }
}
