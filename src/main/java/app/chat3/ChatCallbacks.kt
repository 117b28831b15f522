package app.chat3

import android.content.Context
import app.chat.data.ChatLoginData
import chat.Notifier
import com.velveto.dealer.data.push.DataPush
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.MessagingService
import com.velveto.dealer.fcm.NotificationHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.functions.Function

/**
 * A stored service push while the app is in the foreground: handed to Main's head-up stream
 * (NotificationHelper.pushSubject) instead of the notification tray. Built from a login (MultiCallback kind 26), it
 * signs in to the chat service as the login's user instead.
 */
class ChatCallbacks private constructor(private val login: ChatLoginData?) : Function<PushEntity, Completable>, CompletableOnSubscribe {
    constructor(service: MessagingService, dataPush: DataPush) : this(null)

    constructor(context: Context, login: ChatLoginData) : this(login)

    override fun apply(entity: PushEntity): Completable = Completable.fromAction { NotificationHelper.pushSubject.onNext(entity) }

    override fun subscribe(emitter: CompletableEmitter) {
        Notifier.connect(login!!.userId).subscribe(emitter::onComplete, emitter::tryOnError)
    }
}
