package notification

import app.core.AppContext
import com.velveto.dealer.fcm.NotificationHelper
import io.reactivex.rxjava3.core.Observable

/** A command on the app's notifications in the tray, run when its stream is subscribed; the stream emits the action once done. */
object NotificationCommand {
    enum class Action {
        /** Cancels every notification the app shows (Main opening the chat a tapped push named). */
        CLEAR
    }

    class Builder {
        private var action = Action.CLEAR

        fun action(action: Action) = apply { this.action = action }

        fun build(): Observable<Action> = Observable.fromCallable {
            when (action) {
                Action.CLEAR -> NotificationHelper.getNotificationManager(AppContext.context)?.cancelAll()
            }
            action
        }
    }
}
